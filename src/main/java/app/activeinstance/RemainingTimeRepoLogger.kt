/*
 * Wraps a remaining-time repo so each call is logged and then passed unchanged to the delegate.
 * Writes log at error level before delegating. Observed flows log at warning level when requested,
 * when collection starts, on each element and on completion.
 */
package app.activeinstance

import app.db.Transaction as WriteTransaction
import h2.StatusFlow
import h2.map
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.LoggerFactory

/**
 * A [RemainingTimeRepo] which logs all calls.
 */
class RemainingTimeRepoLogger(
    private val delegate: RemainingTimeRepo,
    private val loggerFactory: LoggerFactory,
) : RemainingTimeRepo {
    private val logger by lazy { loggerFactory.create("RemainingTimeRepoLoggerImpl") }

    override fun observeState(): Flow<SelvoTec> {
        // This line is written when the flow is requested, not when it is collected; the onStart
        // hook below logs collection.
        logger.w { "watch()" }
        // onCompletion receives the failure cause, or null when the flow ends normally, so the
        // last line shows how collection ended.
        return delegate.observeState()
            .onStart { logger.w { "onStart()" } }
            .onEach { logger.w { "onEach() = $it" } }
            .onCompletion { logger.w { "onCompletion() = $it" } }
    }

    override suspend fun updateProState(scope: WriteTransaction, computeTime: (Duration) -> Duration) {
        // The lambda is logged by its toString, not by the time it computes; the delegate applies
        // it.
        logger.e { "setRemainingTime(computeTime = $computeTime)" }
        return delegate.updateProState(scope, computeTime)
    }

    // Logged and wrapped again on every access.
    override fun getStatusFlow(): StatusFlow
        = logger.w { "shouldDisplayAdsFlow" }.let {
            // Each flow handed to the map lambda gets the same three log hooks as observeState.
            delegate.statusFlow.map {
                it.onStart { logger.w { "shouldDisplayAdsFlow.onStart()" } }
                    .onEach { logger.w { "shouldDisplayAdsFlow.onEach() = $it" } }
                    .onCompletion { logger.w { "shouldDisplayAdsFlow.onCompletion() = $it" } }
            }
        }

    override suspend fun consumeTime(scope: WriteTransaction, usedTime: Duration) {
        logger.e { "reduceRemainingTime(usedTime = $usedTime)" }
        return delegate.consumeTime(scope, usedTime)
    }

    override suspend fun applySelvoTec(
        scope: WriteTransaction,
        remainingScreenDimmerTime: SelvoTec,
    ) {
        logger.e { "setSingleton(remainingScreenDimmerTime = $remainingScreenDimmerTime) = result" }
        return delegate.applySelvoTec(scope, remainingScreenDimmerTime)
    }

    private companion object
}
