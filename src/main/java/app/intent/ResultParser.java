package app.intent;

import app.android.ext.IntentParams;
import app.android.ext.Intents;

import android.content.Intent;

import c6.F_2;
import kotlin.jvm.internal.Intrinsics;

public final class ResultParser {

    public Object parseResult(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // When the read succeeds, the IntentParams wrapper is unwrapped; otherwise the read result
        // passes through unchanged.
        Object parameters = Intents.readExtra(intent, F_2.b(IntentParams.class));
        if (N5.n_2.g(parameters)) {
            return N5.n_2.b(((IntentParams) parameters).getParams());
        }
        return N5.n_2.b(parameters);
    }
}
