/*
 * Decorates an AlarmScheduler. Each call goes to the wrapped scheduler first, then a line is
 * logged with the arguments. For the two schedule calls, that line also shows the delegate's
 * boolean result, which is returned unchanged.
 */
package app.binding;

import app.logging.Logger;
import app.logging.LoggerFactory;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;

import scheduler.DimmerToggle;

/**
 * Passes every call to the wrapped scheduler and logs it with its result.
 */
public final class LoggingAlarmScheduler implements AlarmScheduler {
    public final AlarmScheduler delegate;
    public final Logger logger;

    public LoggingAlarmScheduler(AlarmScheduler delegate, LoggerFactory loggerFactory) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
        this.delegate = delegate;
        this.logger = loggerFactory.create("AlarmScheduler");
    }

    @Override // app.binding.AlarmScheduler
    public boolean scheduleEnable(Instant instant, DimmerToggle.EnableDisable enableDisable) {
        // The delegate runs before logging, so the logged result is the real one. If it throws, no
        // line is logged and the exception propagates.
        boolean result = this.delegate.scheduleEnable(instant, enableDisable);
        // The message is built inside a lambda, so its text is assembled only if the logger calls
        // it.
        this.logger.log(() -> "scheduleEnable(" + instant + ", " + enableDisable + ") = " + result);
        return result;
    }

    @Override // app.binding.AlarmScheduler
    public boolean scheduleDisable(Instant instant, DimmerToggle.EnableDisable enableDisable) {
        boolean result = this.delegate.scheduleDisable(instant, enableDisable);
        this.logger.log(() -> "scheduleDisable(" + instant + ", " + enableDisable + ") = " + result);
        return result;
    }

    @Override // app.binding.AlarmScheduler
    public void cancel(DimmerToggle.EnableDisable enableDisable) {
        this.delegate.cancel(enableDisable);
        this.logger.log(() -> "cancel(" + enableDisable + ")");
    }
}
