/*
 * Watches a stream of SelvoTec balances and runs a callback when the latest finite, positive
 * balance may have run out. The state flow from RepoDecorators passes through SchedulerFlow, which
 * drops Infinite balances via findDepletedBalance. It then passes through DepletionFlow, which
 * drops balances with no time left, and scheduleAtSoonestPossibleDepletionTime2 collects what
 * remains. Because collection uses collectLatest, each new balance cancels the wait started for
 * the previous one.
 */
package app.selvotec

import app.activeinstance.RepoDecorators
import app.activeinstance.SelvoTec
import app.activeinstance.balanceMillis
import app.di2.AppServiceLocator as ServiceLocator
import app.di2.inject
import app.logging.Logger as NotificationManagerWrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

internal class SelvoTecDepletionScheduler(serviceLocator: ServiceLocator) {
    private val updateSelvoTecTask: NotificationManagerWrapper by serviceLocator.inject {
        loggerFactory.createLogger("UpdateSelvoTecTaskScheduler")
    }

    private val selvoTecDeducter: RepoDecorators by serviceLocator.inject {
        repoDecorators()
    }

    /**
     * Returns the same Finite instance unchanged, or null for Infinite so that SchedulerCollector
     * can filter it out.
     */
    fun findDepletedBalance(balance: SelvoTec): SelvoTec.Finite? {
        if (balance is SelvoTec.Infinite) {
            return null
        }
        if (balance is SelvoTec.Finite) {
            return balance
        }
        // Any SelvoTec that is neither Infinite nor Finite throws here.
        throw NoWhenBranchMatchedException()
    }

    suspend fun scheduleAtSoonestPossibleDepletionTime2(block: suspend (Duration) -> Unit) {
        val depletions = DepletionFlow(SchedulerFlow(selvoTecDeducter.observeState(), this))
        // A new balance arriving during the delay or during block cancels that work and restarts
        // with the new value, so only the most recent balance can reach block.
        depletions.collectLatest { balance ->
            updateSelvoTecTask.info { "scheduleAtSoonestPossibleDepletionTime(remainingTime = $balance)" }
            val balanceDuration = balanceMillis(balance)
            // Wait until the balance may be depleted, but no longer than durationUntilDepletion
            delay(minOf(durationUntilDepletion, balanceDuration))
            block(balanceDuration)
        }
    }

    private companion object {

        /**
         * Upper bound on a single wait: block runs no later than two hours after a balance
         * arrives, even if that balance lasts longer.
         */
        private val durationUntilDepletion: Duration = 2.hours
    }

    /** Passes on only finite balances. */
    private class SchedulerFlow(
        private val source: Flow<SelvoTec>,
        private val scheduler: SelvoTecDepletionScheduler,
    ) : Flow<SelvoTec.Finite> {
        override suspend fun collect(collector: FlowCollector<SelvoTec.Finite>) {
            source.collect(SchedulerCollector(collector, scheduler))
        }
    }

    private class SchedulerCollector(
        private val collector: FlowCollector<SelvoTec.Finite>,
        private val scheduler: SelvoTecDepletionScheduler,
    ) : FlowCollector<SelvoTec> {
        override suspend fun emit(value: SelvoTec) {
            val balance = scheduler.findDepletedBalance(value)
            if (balance != null) {
                collector.emit(balance)
            }
        }
    }

    /** Passes on only balances with remaining time left. */
    private class DepletionFlow(
        private val source: Flow<SelvoTec.Finite>,
    ) : Flow<SelvoTec.Finite> {
        override suspend fun collect(collector: FlowCollector<SelvoTec.Finite>) {
            source.collect(DepletionCollector(collector))
        }
    }

    private class DepletionCollector(
        private val collector: FlowCollector<SelvoTec.Finite>,
    ) : FlowCollector<SelvoTec.Finite> {
        override suspend fun emit(value: SelvoTec.Finite) {
            // A balance of exactly zero is dropped, as is a negative one.
            if (balanceMillis(value) > Duration.ZERO) {
                collector.emit(value)
            }
        }
    }
}
