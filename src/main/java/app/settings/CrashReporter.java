/*
 * Sends each error it receives to Firebase Crashlytics as a recorded exception, after rejecting a
 * null throwable.
 */
package app.settings;

import app.resid.ErrorConsumer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

public final class CrashReporter implements ErrorConsumer {
    @Override
    public void onError(final Throwable t) {
        Intrinsics.checkNotNullParameter(t, "throwable");
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
