/*
 * Keeps a single remaining-time record in step with the purchase state reported by
 * PurchaseStateDao. observeState and reconcileWithStores both pass a stored record and a purchase
 * state through reconcilePurchase, which decides whether the record must switch between finite and
 * infinite. When it must, reconcilePurchase starts ShortForegroundService with the new value and
 * returns that value. Writes go through updateProState or consumeTime, which reconcile first, then
 * change a finite balance with a callback and hand it to applySelvoTec. applySelvoTec clamps the
 * balance at zero and skips the write when the stored values would not change.
 */
package app.activeinstance

import android.app.Application
import app.activeinstance.RemainingTimeKeys.RemainingTimeKey
import app.activeinstance.PurchaseStateDao.Interpretation as PurchaseState
import app.coroutines.Dispatchers
import h2.statusFlow
import app.db.entity.RemainingTimeEntity
import app.db.entity.RemainingTimeKind
import app.di2.injectDeferredFromApp as lazyFromServiceLocator
import app.logging.LoggerFactory
import app.db.Transaction as WriteScope
import app.time.DurationMillis
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.SetSingletonDatabaseCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.time.Duration

internal class RemainingTimeRepoImpl(
    private val application: Application,
    private val crudRepo: CrudRepo,
    private val dispatchers: Dispatchers,
    private val _proVersionPurchaseStateRepo: () -> PurchaseStateDao,
    loggerFactory: LoggerFactory,
) : RemainingTimeRepo {

    private val logger by lazy {
        loggerFactory.create("RemainingTimeRepoImpl")
    }

    /**
     * The getter calls the factory lambda on every access, so each use gets whatever that lambda
     * returns at that moment.
     */
    private val proVersionPurchaseState: PurchaseStateDao get() = _proVersionPurchaseStateRepo()

    private val database by lazyFromServiceLocator(application) {
        purchaseRepository.observeEnabled()
    }

    // Emits true only while the remaining time is finite and the flag observed through the service locator is true.
    override fun getStatusFlow() = status

    /**
     * Combines the finite-time check with the awaited service-locator flow, and emits true only
     * when every value is true.
     */
    private val status = statusFlow {
        withContext(dispatchers.background()) {
            combine(
                observeState().map { hasRemainingTime(remainingTime = it) }.distinctUntilChanged()
                    .flowOn(dispatchers.background()),
                database.await(),
            ) { values -> values.all { it } }
        }
    }

    /**
     * Both sources are de-duplicated, so reconciliation runs, and may start the service, only when
     * the record or the purchase state actually changes.
     */
    override fun observeState(): Flow<SelvoTec> = combine(
        crudRepo.observe(key = RemainingTimeKey.Singleton).distinctUntilChanged(),
        proVersionPurchaseState.observe().distinctUntilChanged(),
    ) { remainingTime, purchaseState ->
        reconcilePurchase({ remainingTime }) { purchaseState }
    }

    override suspend fun updateProState(
        scope: WriteScope,
        callback: (Duration) -> Duration,
    ) {
        // Reconciling first means a purchase-driven switch to Infinite is seen here, and the
        // callback is then skipped.
        val remainingTime = reconcileWithStores()
        when (remainingTime) {
            is SelvoTec.Finite -> {
                applySelvoTec(
                    scope = scope,
                    balance = remainingTime.withSelvoTec(
                        DurationMillis.fromDuration(
                            callback(balanceMillis(remainingTime)),
                        ),
                    ),
                )
            }
            is SelvoTec.Infinite -> Unit
        }
    }

    override suspend fun consumeTime(scope: WriteScope, duration: Duration) {
        // For example, a stored 10 minutes less 3 minutes gives 7. Consuming 12 minutes gives
        // minus 2, which applySelvoTec stores as zero.
        updateProState(scope) { it - duration }
    }

    override suspend fun applySelvoTec(scope: WriteScope, balance: SelvoTec) {
        // Reads the current record so an identical value causes no write through the scope.
        val oldProState = crudRepo.get(key = RemainingTimeKey.Singleton)
        val newProState = when (balance) {
            is SelvoTec.Finite -> RemainingTimeEntity.Values(
                RemainingTimeKind.Finite,
                DurationMillis
                    .fromDuration(balanceMillis(balance).coerceAtLeast(Duration.ZERO)),
            )
            is SelvoTec.Infinite -> RemainingTimeEntity.Values(
                RemainingTimeKind.Infinite,
                DurationMillis.of(timeMillis = Long.MAX_VALUE),
            )
        }
        if (oldProState == newProState) return
        crudRepo.put(scope, RemainingTimeKey.Singleton, newProState)
    }

    suspend fun reconcileWithStores(): SelvoTec {
        return reconcilePurchase({ crudRepo[RemainingTimeKey.Singleton] }) { proVersionPurchaseState.currentState() }
    }

    private suspend fun reconcilePurchase(
        getRemainingTime: suspend () -> RemainingTimeEntity.Values,
        getPurchaseState: suspend () -> PurchaseState,
    ): SelvoTec {
        val remainingTime = getRemainingTime()
        val purchaseState = getPurchaseState()
        // Null means the stored record already fits the purchase state and nothing needs
        // persisting.
        val newRemainingTime: SelvoTec? = when (purchaseState) {
            // With an unknown purchase state, the stored value is returned unchanged.
            PurchaseState.Unknown -> null
            // A purchased state with a finite stored record is upgraded to Infinite.
            PurchaseState.BoughtAfterAppInstalled, PurchaseState.BoughtBeforeAppInstalled -> {
                when (toRemainingTime(remainingTime)) {
                    is SelvoTec.Finite -> getInfiniteTime()
                    is SelvoTec.Infinite -> null
                }
            }
            // A state that is not bought or has expired turns a stored Infinite record back into
            // the starting balance from RemainingTimePersister.
            PurchaseState.NotBoughtYet, PurchaseState.BoughtBeforeAppInstalledButExpired -> {
                when (toRemainingTime(remainingTime)) {
                    is SelvoTec.Finite -> null
                    is SelvoTec.Infinite -> getStartingTime()
                }
            }
        }

        logger.log {
            listOf(
                "remainingTime: $remainingTime",
                "purchaseState: $purchaseState",
                "newRemainingTime: $newRemainingTime",
            ).joinToString()
        }

        // store new remaining time to the database.
        if (newRemainingTime != null) {
            // The change is persisted through the foreground service rather than a write scope,
            // because the observeState path has no scope to write with.
            ShortForegroundService.start(
                context = application,
                params = SetSingletonDatabaseCommand(remainingScreenDimmerTime = newRemainingTime),
            )
        }

        // Returns the reconciled value without waiting for the service to store it.
        return newRemainingTime ?: toRemainingTime(remainingTime = remainingTime)
    }

    private fun getStartingTime() = SelvoTec.Finite(
        DurationMillis.fromDuration(RemainingTimePersister.STARTING_TIME_BALANCE_DURATION),
    )

    private fun getInfiniteTime() = SelvoTec.Infinite()

    private fun toRemainingTime(
        remainingTime: RemainingTimeEntity.Values,
    ): SelvoTec = when (remainingTime.type) {
        RemainingTimeKind.Infinite -> SelvoTec.Infinite()
        // Converts the stored nanosecond duration into a millisecond-based Finite balance.
        RemainingTimeKind.Finite -> SelvoTec.Finite(
            DurationMillis
                .fromDuration(remainingTime.timeRemaining.durationNanos),
        )
    }

    /**
     * This returns true for a Finite balance and false for Infinite, and that result feeds the
     * status flow.
     */
    private fun hasRemainingTime(
        remainingTime: SelvoTec,
    ): Boolean = when (remainingTime) {
        is SelvoTec.Finite -> true
        is SelvoTec.Infinite -> false
    }

    companion object
}
