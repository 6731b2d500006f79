/*
 * Builds an Intent aimed at the stored component class. It wraps the Serializable params in
 * IntentParams and hands them, with the context, to Intents.newIntent. The constructor and
 * createIntent reject null arguments.
 */
package app.intent;

import app.android.ext.IntentParams;
import app.android.ext.Intents;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ActivityIntentBuilder {
    public final kotlin.reflect.KClass targetComponent;

    public ActivityIntentBuilder(kotlin.reflect.KClass targetComponent) {
        Intrinsics.checkNotNullParameter(targetComponent, "targetComponent");
        this.targetComponent = targetComponent;
    }

    public Intent createIntent(Context context, Serializable params) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        return Intents.newIntent(new IntentParams(params), context, this.targetComponent);
    }
}
