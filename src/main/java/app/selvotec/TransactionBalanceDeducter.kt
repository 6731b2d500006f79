package app.selvotec

import android.content.Context
import app.binding.Clock
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.ReduceRemainingTimeDatabaseCommand
import java.time.Duration

/**
 * Takes from the free-time balance the time that has passed since it was created or last
 * signalled; [SelvoTecUpdater] signals it while the dimmer is on.
 */
internal class TransactionBalanceDeducter(
    private val context:Context,
    private val clock:Clock,
)
{
    // The first deduction covers the time since this object was created.
    private var startTime = clock.instant

    /**
     * Each interval is counted once: the start moves to now whether or not [deduct] is set.
     */
    fun signal(deduct:Boolean)
    {
        val currentTime = clock.instant
        val usedTime = Duration.between(startTime,currentTime)
        startTime = currentTime
        if (deduct)
        {
            ShortForegroundService.start(context,ReduceRemainingTimeDatabaseCommand(usedTime))
        }
    }
}
