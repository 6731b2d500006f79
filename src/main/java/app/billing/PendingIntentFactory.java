/*
 * Builds PendingIntents that start the dimmer worker service with a command, using the stored
 * application as context. Both public builders attach the dimmer event from toDimmerCommand and
 * the same immutable flags value. They differ only in the command object: a sun-time
 * recomputation, or a database toggle whose mode comes from toToggleCommand.
 */
package app.billing;

import android.app.Application;
import android.app.PendingIntent;

import kotlin.jvm.internal.Intrinsics;

import com.github.aldano.screenfilter.app.android.worker.RecomputeSunBasedTimes;
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService;
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand;

import app.intent.IntentFlags;

import kotlin.NoWhenBranchMatchedException;

import scheduler.DimmerToggle.EnableDisable;

import shortcuts.ShortcutAppEvent;

public final class PendingIntentFactory implements EnableDisablePendingIntentFactory
{
    public final Application application;

    public PendingIntentFactory(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }

    /**
     * Returns a PendingIntent that runs a RecomputeSunBasedTimes command; enableDisable only
     * selects the attached dimmer event.
     */
    public final PendingIntent recomputeSunTimesIntent(EnableDisable enableDisable) {
        Intrinsics.checkNotNullParameter(enableDisable, "enableDisable");
        RecomputeSunBasedTimes recomputeSunBasedTimes = new RecomputeSunBasedTimes();
        return ScreenDimmerWorkerService.Companion.createServiceCommand(recomputeSunBasedTimes).createIntent(this.application, this.toDimmerCommand(enableDisable), new IntentFlags.ImmutableFlags(268435456));
    }

    /**
     * The toggle mode and the dimmer event both come from the same enableDisable, so ENABLE gives
     * OnByUser together with ENABLE_DIMMER.
     */
    public final PendingIntent toggleDimmerIntent(EnableDisable enableDisable) {
        Intrinsics.checkNotNullParameter(enableDisable, "enableDisable");
        ToggleServiceDatabaseCommand.ToggleMode reason = this.toToggleCommand(enableDisable);
        ToggleServiceDatabaseCommand command = new ToggleServiceDatabaseCommand(reason);
        PendingIntent intent = ScreenDimmerWorkerService.Companion.createServiceCommand(command).createIntent(this.application, this.toDimmerCommand(enableDisable), new IntentFlags.ImmutableFlags(268435456));
        return intent;
    }

    /**
     * ENABLE gives ENABLE_DIMMER and DISABLE gives DISABLE_DIMMER; a null argument makes the enum
     * switch throw NullPointerException.
     */
    public final ShortcutAppEvent toDimmerCommand(EnableDisable enableDisable) {
        ShortcutAppEvent dimmerCommand;
        switch (enableDisable) {
            case ENABLE:
                dimmerCommand = ShortcutAppEvent.ENABLE_DIMMER;
                break;
            case DISABLE:
                dimmerCommand = ShortcutAppEvent.DISABLE_DIMMER;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return dimmerCommand;
    }

    /**
     * ENABLE gives OnByUser and DISABLE gives OffByUser; default is reached only by an enum
     * constant not listed here.
     */
    public final ToggleServiceDatabaseCommand.ToggleMode toToggleCommand(EnableDisable enableDisable) {
        ToggleServiceDatabaseCommand.ToggleMode reason;
        switch (enableDisable) {
            case ENABLE:
                reason = ToggleServiceDatabaseCommand.ToggleMode.OnByUser;
                break;
            case DISABLE:
                reason = ToggleServiceDatabaseCommand.ToggleMode.OffByUser;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return reason;
    }
}
