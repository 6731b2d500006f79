/*
 * Declares the alarm contract: schedule an enable or disable at an Instant, or cancel both, each
 * keyed by DimmerToggle.EnableDisable. The nested factory builds the production scheduler by
 * passing an AlarmManagerScheduler and a logging-wrapper lambda to RecoveryKt.recover, so callers
 * get whatever that call returns.
 */
package app.binding;

import android.app.AlarmManager;

import app.android.ext.RecoveryKt;

import app.billing.EnableDisablePendingIntentFactory;
import scheduler.DimmerToggle;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;

import app.logging.LoggerFactory;

public interface AlarmScheduler {
    /**
     * Lets callers reach the factory singleton as AlarmScheduler.factory.
     */
    public static final AlarmSchedulerFactory factory = AlarmSchedulerFactory.factory;

    /**
     * Applies to both alarms for the given key, the one set by scheduleEnable and the one set by
     * scheduleDisable.
     */
    void cancel(DimmerToggle.EnableDisable enableDisable);

    /**
     * Returns the scheduling call's boolean result.
     */
    boolean scheduleDisable(Instant instant, DimmerToggle.EnableDisable enableDisable);

    boolean scheduleEnable(Instant instant, DimmerToggle.EnableDisable enableDisable);

    final class AlarmSchedulerFactory {
        public static final AlarmSchedulerFactory factory = new AlarmSchedulerFactory();

        /**
         * Kept as a plain delegate so the lambda in create has a static target.
         */
        public static AlarmScheduler createLoggingScheduler(LoggerFactory loggerFactory, AlarmScheduler scheduler) {
            return wrapWithLogging(loggerFactory, scheduler);
        }

        /**
         * Only the wrapped scheduler is null-checked; the LoggerFactory is passed through to
         * LoggingAlarmScheduler unchecked.
         */
        public static final AlarmScheduler wrapWithLogging(LoggerFactory loggerFactory, AlarmScheduler it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new LoggingAlarmScheduler(it, loggerFactory);
        }

        /**
         * The AlarmManagerScheduler goes to RecoveryKt.recover together with a lambda that
         * wraps a scheduler in a LoggingAlarmScheduler. The caller receives that call's result,
         * cast to AlarmScheduler.
         */
        public final AlarmScheduler create(AlarmManager alarmManager, EnableDisablePendingIntentFactory pendingIntentFactory, LoggerFactory loggerFactory) {
            Intrinsics.checkNotNullParameter(alarmManager, "alarmManager");
            Intrinsics.checkNotNullParameter(pendingIntentFactory, "enableDisablePendingIntentFactory");
            Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
            return (AlarmScheduler) RecoveryKt.<AlarmScheduler>recover(new AlarmManagerScheduler(alarmManager, pendingIntentFactory),
                    scheduler -> createLoggingScheduler(loggerFactory, (AlarmScheduler) scheduler));
        }
    }
}
