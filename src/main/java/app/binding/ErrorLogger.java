package app.binding;

import c6.Intrinsics;

/**
 * Forwards every log call to ExceptionReporter, with isRecoverable passed as report's isDebug
 * argument.
 */
public final class ErrorLogger implements ActiveProcessDao {
    @Override
    public void log(String errorMessage, Throwable throwable, boolean isRecoverable) {
        Intrinsics.e(errorMessage, "errorMessage");
        ExceptionReporter.report(errorMessage, throwable, isRecoverable);
    }
}
