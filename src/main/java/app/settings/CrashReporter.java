package app.settings;

import app.resid.ErrorConsumer;

import Q4.h_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards each reported throwable unchanged; this method neither logs nor rethrows it.
 */
public final class CrashReporter implements ErrorConsumer {
    @Override
    public void onError(final Throwable t) {
        Intrinsics.checkNotNullParameter(t, "throwable");
        h_2.b().e(t);
    }
}
