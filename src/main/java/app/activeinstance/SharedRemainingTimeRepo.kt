/*
 * Passes every call straight to the delegate except the status flow, which it builds once per
 * instance from the delegate's flow and hands out to every caller.
 */
package app.activeinstance

import app.db.Transaction as WriteTransaction
import h2.StatusFlow
import h2.latest
import h2.statusFlow
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/**
 * A [RemainingTimeRepo] which shares the delegate's [statusFlow].
 */
class SharedRemainingTimeRepo(private val delegate: RemainingTimeRepo) : RemainingTimeRepo {
    override fun observeState(): Flow<SelvoTec> = delegate.observeState()

    override suspend fun updateProState(scope: WriteTransaction, computeTime: (Duration) -> Duration) =
        delegate.updateProState(scope, computeTime)

    /**
     * Built when the repo is constructed; getStatusFlow returns this same object on each call
     * rather than a new wrapper.
     */
    private val statusFlow: StatusFlow = statusFlow { delegate.statusFlow.latest() }

    override fun getStatusFlow() = statusFlow

    override suspend fun consumeTime(scope: WriteTransaction, usedTime: Duration) =
        delegate.consumeTime(scope, usedTime)

    override suspend fun applySelvoTec(
        scope: WriteTransaction,
        remainingScreenDimmerTime: SelvoTec,
    ) = delegate.applySelvoTec(scope, remainingScreenDimmerTime)
}
