/*
 * Turns depletion timer firings into signals on a TransactionBalanceDeducter. provide runs two
 * child coroutines in one scope. One collects updateChannel and calls signal(true) for each item;
 * the other runs the depletion scheduler, whose callback emits into updateChannel. provide returns
 * only once both children have ended.
 */
package app.selvotec

import app.billing.Provider
import app.logging.LoggerFactory
import app.logging.Logger as NotificationManagerWrapper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Signals a [TransactionBalanceDeducter] whenever the [SelvoTecDepletionScheduler] fires
 * or an update is triggered manually.
 */
internal class SelvoTecUpdater(
    loggerFactory: LoggerFactory,
    private val getTransactionBalanceDeducter: (Boolean) -> TransactionBalanceDeducter,
    private val updateSelvoTecTaskScheduler: SelvoTecDepletionScheduler,
) : Provider {

    private val logger: NotificationManagerWrapper by lazy { createLogger(loggerFactory) }

    /**
     * tryEmit never suspends here: with one extra slot and DROP_OLDEST, signals arriving while the
     * collector is busy collapse into one pending signal, and with no active collector the signal
     * is dropped.
     */
    private val updateChannel = MutableSharedFlow<Unit>(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** Relays update signals to the deducter and schedules updates until cancelled. */
    override suspend fun provide(): Unit = coroutineScope {
        launch { updateBalance(getTransactionBalanceDeducter(true)) }
        launch { updateSelvoTec() }
    }

    private suspend fun updateBalance(lockToSignal: TransactionBalanceDeducter) {
        try {
            updateChannel.collect(object : FlowCollector<Unit> {
                override suspend fun emit(value: Unit) {
                    lockToSignal.signal(true)
                }
            })
        } catch (e: CancellationException) {
            /* ignore */
        }
        // Collecting a SharedFlow never completes normally, so this final signal is reached only
        // after the cancellation above was caught.
        lockToSignal.signal(true)
    }

    private suspend fun updateSelvoTec() {
        updateSelvoTecTaskScheduler.scheduleAtSoonestPossibleDepletionTime2 { manuallyTriggerASelvoTecUpdate() }
    }

    private fun manuallyTriggerASelvoTecUpdate() {
        logger.info { "manuallyTriggerASelvoTecUpdate()" }
        updateChannel.tryEmit(Unit)
    }

    private companion object {

        fun createLogger(loggerFactory: LoggerFactory) =
            loggerFactory.createLogger("SelvoTecUpdater")
    }
}
