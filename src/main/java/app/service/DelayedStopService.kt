/*
 * Runs the supplied start-command action in the created scope for each start request, then hands
 * that start to a DelayedStopper whose cleanup stops the service.
 */
package app.service

import android.content.Intent
import app.logging.LoggerFactory
import app.scope.CreatedScope as AppScope
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * creates a [DelayedStopper] that calls [Service.stopSelf] on the given [Service]
 */
class DelayedStopService(
    private val loggerFactory: LoggerFactory,
    private val timeout: Duration = 5.minutes,
    private val doOnStartCommand:
        suspend (Intent, Int, Int) -> Unit,
) : ServiceLifecycle.StartCommandStrategy {

    /**
     * Each queued request eventually reaches stopSelf with the startId it was enqueued with.
     */
    private val delayedStop: DelayedStopper<StopSelfRequest> = DelayedStopper(
        loggerFactory,
        timeout,
        cleanUp = {
            it.self.stopSelf(it.startId)
        }
    )

    override fun onStartCommand(
        createdScope: AppScope,
        self: LifecycleService,
        intent: Intent,
        startFlags: Int,
        startId: Int,
    ) {
        createdScope.launch {
            doOnStartCommand(intent, startFlags, startId)
            // This runs only after doOnStartCommand returns, so the stop timer starts once the
            // command's work is done; if the action throws, no stop is enqueued for that start.
            delayedStop.enqueue(StopSelfRequest(self, startId), createdScope)
        }
    }

    data class StopSelfRequest(val self: LifecycleService, val startId: Int)
}
