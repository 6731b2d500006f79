/*
 * Schedules and cancels exact alarms through Android's AlarmManager, keyed by a
 * DimmerToggle.EnableDisable value that the pending-intent factory turns into PendingIntents. Each
 * schedule method converts the Instant to epoch milliseconds and hands the work to
 * ContextUtilsKt.setExactAlarmIfAllowed, returning its boolean unchanged.
 */
package app.binding;

import android.app.AlarmManager;

import app.android.ext.ContextUtilsKt;

import app.billing.EnableDisablePendingIntentFactory;
import scheduler.DimmerToggle;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;

public final class AlarmManagerScheduler implements AlarmScheduler {
    public final AlarmManager alarmManager;
    public final EnableDisablePendingIntentFactory pendingIntentFactory;

    public AlarmManagerScheduler(AlarmManager alarmManager, EnableDisablePendingIntentFactory enableDisablePendingIntentFactory) {
        Intrinsics.checkNotNullParameter(alarmManager, "alarmManager");
        Intrinsics.checkNotNullParameter(enableDisablePendingIntentFactory, "enableDisablePendingIntentFactory");
        this.alarmManager = alarmManager;
        this.pendingIntentFactory = enableDisablePendingIntentFactory;
    }

    @Override // app.binding.AlarmScheduler
    public boolean scheduleEnable(Instant date, DimmerToggle.EnableDisable enableDisable) {
        // The Instant becomes epoch milliseconds here, and the alarm fires the toggle-dimmer
        // intent; this call passes 0 where scheduleDisable passes 1.
        Intrinsics.checkNotNullParameter(date, "triggerAtMillis");
        Intrinsics.checkNotNullParameter(enableDisable, "enableDisable");
        return ContextUtilsKt.setExactAlarmIfAllowed(this.alarmManager, 0, date.toEpochMilli(), this.pendingIntentFactory.toggleDimmerIntent(enableDisable));
    }

    @Override // app.binding.AlarmScheduler
    public boolean scheduleDisable(Instant date, DimmerToggle.EnableDisable enableDisable) {
        Intrinsics.checkNotNullParameter(date, "triggerAtMillis");
        Intrinsics.checkNotNullParameter(enableDisable, "enableDisable");
        // This alarm carries the recompute-sun-times intent rather than the toggle intent that
        // scheduleEnable uses.
        return ContextUtilsKt.setExactAlarmIfAllowed(this.alarmManager, 1, date.toEpochMilli(), this.pendingIntentFactory.recomputeSunTimesIntent(enableDisable));
    }

    @Override // app.binding.AlarmScheduler
    public void cancel(DimmerToggle.EnableDisable enableDisable) {
        Intrinsics.checkNotNullParameter(enableDisable, "enableDisable");
        // Intents from both factory methods are cancelled, so an alarm set through either
        // scheduleEnable or scheduleDisable for this value is targeted.
        this.alarmManager.cancel(this.pendingIntentFactory.toggleDimmerIntent(enableDisable));
        this.alarmManager.cancel(this.pendingIntentFactory.recomputeSunTimesIntent(enableDisable));
    }
}
