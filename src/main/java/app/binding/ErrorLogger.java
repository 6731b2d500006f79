/*
 * Adapts error logging to ActiveProcessDao by forwarding each message, cause and recoverable flag
 * to ExceptionReporter.report.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogger implements ActiveProcessDao {
    @Override
    public void log(String errorMessage, Throwable throwable, boolean isRecoverable) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        ExceptionReporter.report(errorMessage, throwable, isRecoverable);
    }
}
