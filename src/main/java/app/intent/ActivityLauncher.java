package app.intent;

import android.content.Context;
import android.content.Intent;

import c6.h_2;
import c6.n_2;

import java.io.Serializable;

/**
 * Pairs intent creation for one target with result parsing, and both directions use the
 * IntentParams wrapper.
 */
public final class ActivityLauncher {
    public static final LauncherFactory Companion = new LauncherFactory(null);
    public final ResultParser parser = new ResultParser();
    public final ActivityIntentBuilder intentFactory;
    public final j6.c_2 targetComponent;

    public static final class LauncherFactory {
        public LauncherFactory() {
        }

        public LauncherFactory(h_2 marker) {
            this();
        }
    }

    /**
     * The same targetComponent is stored here and handed to the intent builder, so both always
     * refer to one target.
     */
    public ActivityLauncher(j6.c_2 targetComponent) {
        n_2.e(targetComponent, "targetComponent");
        this.intentFactory = new ActivityIntentBuilder(targetComponent);
        this.targetComponent = targetComponent;
    }

    public Intent createIntent(Context context, Serializable params) {
        n_2.e(context, "context");
        n_2.e(params, "params");
        return this.intentFactory.createIntent(context, params);
    }

    /**
     * Returns whatever ResultParser yields for the intent's IntentParams extra.
     */
    public Object parseResult(Intent intent) {
        n_2.e(intent, "intent");
        return this.parser.parseResult(intent);
    }
}
