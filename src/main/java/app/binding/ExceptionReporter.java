/*
 * Records errors in Firebase Crashlytics by wrapping a message and an optional cause in an
 * IllegalStateException, or by recording a Throwable from a supplied factory. The $default methods
 * fill in omitted arguments from a bit mask and then call the full method. reportOrNull defers
 * building the exception through createException and always returns null after recording it.
 */
package app.binding;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public abstract class ExceptionReporter {

    /**
     * Mask bit 2 clears the cause and bit 4 sets isDebug to true; bit 1 is not examined, so
     * errorMessage is always taken as passed.
     */
    public static void report$default(String errorMessage, Throwable throwable, boolean isDebug, int mask, Object obj) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        if ((mask & 4) != 0) {
            isDebug = true;
        }
        report(errorMessage, throwable, isDebug);
    }

    public static final void report(String errorMessage, Throwable throwable, boolean isDebug) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        // The cause may be null, in which case Crashlytics records only the message and this
        // stack.
        IllegalStateException exception = new IllegalStateException(errorMessage, throwable);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static final void reportException(boolean isDebug, Function0 exceptionFactory) {
        Intrinsics.checkNotNullParameter(exceptionFactory, "exceptionFactory");
        // The factory is invoked exactly once, and its result is cast to Throwable, so a factory
        // returning any other type fails here with a ClassCastException.
        Throwable temp = (Throwable) exceptionFactory.invoke();
        FirebaseCrashlytics.getInstance().recordException(temp);
    }

    public static void reportException$default(boolean isDebug, Function0 exceptionFactory, int mask, Object obj) {
        if ((mask & 1) != 0) {
            isDebug = true;
        }
        reportException(isDebug, exceptionFactory);
    }

    public static Object reportOrNull$default(String errorMessage, Throwable throwable, boolean isDebug, int mask, Object obj) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        if ((mask & 4) != 0) {
            isDebug = true;
        }
        return reportOrNull(errorMessage, throwable, isDebug);
    }

    public static final Object reportOrNull(final String errorMessage, final Throwable throwable, boolean isDebug) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        // The exception is built inside the lambda, so it is created only when
        // reportExceptionOrNull invokes it.
        return reportExceptionOrNull(isDebug, new Function0() {
            @Override // b6.Function0
            public final Object invoke() {
                return ExceptionReporter.createException(errorMessage, throwable);
            }
        });
    }

    public static final Object reportExceptionOrNull(boolean isDebug, Function0 exceptionFactory) {
        Intrinsics.checkNotNullParameter(exceptionFactory, "exceptionFactory");
        Throwable temp = (Throwable) exceptionFactory.invoke();
        FirebaseCrashlytics.getInstance().recordException(temp);
        // The result is always null, whatever was recorded.
        return null;
    }

    public static final Throwable createException(String errorMessage, Throwable throwable) {
        return new IllegalStateException(errorMessage, throwable);
    }
}
