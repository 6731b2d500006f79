package app.intent;

import app.android.ext.IntentParams;
import app.android.ext.Intents;

import android.content.Context;
import android.content.Intent;

import c6.n_2;

import java.io.Serializable;

/**
 * Builds intents for targetComponent, wrapping params in IntentParams so that ResultParser can
 * unwrap them.
 */
public final class ActivityIntentBuilder {
    public final j6.c_2 targetComponent;

    public ActivityIntentBuilder(j6.c_2 targetComponent) {
        n_2.e(targetComponent, "targetComponent");
        this.targetComponent = targetComponent;
    }

    /**
     * params must be non-null and Serializable so it can travel as an intent extra.
     */
    public Intent createIntent(Context context, Serializable params) {
        n_2.e(context, "context");
        n_2.e(params, "params");
        return Intents.newIntent(new IntentParams(params), context, this.targetComponent);
    }
}
