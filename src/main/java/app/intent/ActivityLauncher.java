package app.intent;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Pairs intent creation for one target with result parsing, and both directions use the
 * IntentParams wrapper.
 */
public final class ActivityLauncher {
    public static final LauncherFactory Companion = new LauncherFactory(null);
    public final ResultParser parser = new ResultParser();
    public final ActivityIntentBuilder intentFactory;
    public final kotlin.reflect.KClass targetComponent;

    public static final class LauncherFactory {
        public LauncherFactory() {
        }

        public LauncherFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The same targetComponent is stored here and handed to the intent builder, so both always
     * refer to one target.
     */
    public ActivityLauncher(kotlin.reflect.KClass targetComponent) {
        Intrinsics.checkNotNullParameter(targetComponent, "targetComponent");
        this.intentFactory = new ActivityIntentBuilder(targetComponent);
        this.targetComponent = targetComponent;
    }

    public Intent createIntent(Context context, Serializable params) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        return this.intentFactory.createIntent(context, params);
    }

    /**
     * Returns whatever ResultParser yields for the intent's IntentParams extra.
     */
    public Object parseResult(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return this.parser.parseResult(intent);
    }
}
