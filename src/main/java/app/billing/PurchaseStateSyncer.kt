/*
 * Keeps the stored pro-version purchase state in step with the billing service. provide combines
 * the repository's interpreted state with a network-availability flow and reports each network
 * flag as a tile event. While the network is up, it runs one strategy chosen by the interpreted
 * state: listening for purchase updates with restarts, polling every few hours, polling with
 * growing waits, or nothing. Every state obtained from billing goes to insertPurchaseStateIntoDb,
 * which starts a foreground service to write it with the clock's current instant.
 * interpretPurchases is the one place where a purchase list becomes Purchased, NotPurchased or
 * null.
 */
package app.billing

import app.binding.ProductCatalog
import app.binding.collectProducts as queryPurchaseResult
import app.config.ShortcutAppEvent
import app.di2.AppServiceLocator
import app.di2.inject
import billing.flow.ConsumeResult
import billing.flow.PurchasesResult
import billing.flow.ProductQuery as PurchaseQuery
import billing.flow.PurchaseState as PurchaseStateType
import billing.flow.toProductKeys
import billing.flow.toPurchaseState
import billing.flow.queryProductsByType
import billing.flow.connect as withConnection
import com.android.billingclient.api.Purchase
import app.db.entity.PurchaseState as ProVersionPurchaseState
import app.activeinstance.PurchaseStateDao.Interpretation as InterpretedPurchaseState
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.InsertPurchaseStateDatabaseCommand
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile

class PurchaseStateSyncer(serviceLocator:AppServiceLocator):Provider
{
    private val stateStore by inject(serviceLocator) {loggerFactory.create("ProVersionPurchaseStateCoroutineService")}
    private val application by inject(serviceLocator) {application}
    private val settings by inject(serviceLocator) {clock}
    private val purchaseRepo by inject(serviceLocator) {appEvents}
    // onStart sits after debounce, so true is emitted at once and handling starts without waiting
    // 3 seconds; later network changes pass only after 3 seconds with no further change.
    private val purchasesFlowProvider by inject(serviceLocator) {networkMonitor.networkFlow.debounce(retryDelay).onStart {emit(true)}}
    private val dispatcher by inject(serviceLocator) {billingClientFactory}
    private val purchaseStateRepo by inject(serviceLocator) { proVersionPurchaseStateRepo }

    // A new instance is produced whenever either source emits; the network flag has no
    // distinctUntilChanged, so a repeated flag value still restarts the handling in provide.
    data class CombinedFlows(
        val interpretedPurchaseState:InterpretedPurchaseState,
        val isNetworkAvailable:Boolean)

    private suspend fun getPurchaseStateFromGoogle():ProVersionPurchaseState?
    {
        /**
         * The lambda picks the purchases part of the query; a success still carries a
         * ConsumeResult whose own purchasesResult can be a failure, so both levels end up in
         * purchasesOutcome.
         */
        val purchasesOutcome = when (val queried = dispatcher.queryPurchaseResult { _,_,purchasesResult -> purchasesResult })
        {
            is PurchasesResult.PurchasesFailure -> PurchasesResult.PurchasesFailure(queried.billingResult)
            is PurchasesResult.PurchasesSuccess -> (queried.successResult as ConsumeResult).purchasesResult
        }
        val purchases = when (purchasesOutcome)
        {
            is PurchasesResult.PurchasesFailure ->
            {
                stateStore.log { "could not fetch: $purchasesOutcome" }
                null
            }
            is PurchasesResult.PurchasesSuccess -> purchasesOutcome.successResult as List<Purchase>?
        }
        /**
         * null here means the query failed, so callers using filterNotNull skip that round and
         * leave the stored state unchanged.
         */
        val r = if (purchases != null) purchases.interpretPurchases() else
        {
            null
        }
        stateStore.log { "getPurchaseStateFromGoogle: $r" }
        return r
    }

    fun insertPurchaseStateIntoDb(x:ProVersionPurchaseState)
    {
        // The state is written through a foreground service command, paired with the clock's
        // instant, rather than directly from this coroutine.
        ShortForegroundService.start(application,InsertPurchaseStateDatabaseCommand(x,settings.instant))
    }

    // Each subscription opens a billing connection, sends the current in-app state once, then
    // forwards interpreted updates. It completes without emitting when the first query fails or
    // can't be interpreted. It ends at the first update that fails or is Unspecified, which lets
    // repeatWithBackoff subscribe again.
    private fun listenForPurchaseUpdatesFromGoogleFlow():Flow<ProVersionPurchaseState> = channelFlow {
        withConnection(dispatcher) { client ->
            val queryOutcome = queryProductsByType(client, PurchaseQuery.ProductType.InApp).purchasesResult
            val queriedPurchases = when (queryOutcome)
            {
                is PurchasesResult.PurchasesFailure ->
                {
                    stateStore.log { "could not fetch: $queryOutcome" }
                    null
                }
                is PurchasesResult.PurchasesSuccess -> queryOutcome.successResult as List<Purchase>?
            }
            val queriedState = if (queriedPurchases != null) queriedPurchases.interpretPurchases() else null
            stateStore.log { "listenForPurchaseUpdatesFromGoogleFlow: queryPurchases: $queriedState" }
            // Returning here skips the update listener entirely, so a failed first query ends this
            // subscription with no value.
            if (queriedState == null) return@withConnection
            send(queriedState)
            (client.purchasesFlow as Flow<ConsumeResult>)
                .onStart { stateStore.log { "listenForPurchaseUpdatesFromGoogleFlow: purchasesFlow: onStart..." } }
                .onCompletion { stateStore.log { "listenForPurchaseUpdatesFromGoogleFlow: purchasesFlow: onCompletion..." } }
                .map { update ->
                    when (val outcome = update.purchasesResult)
                    {
                        is PurchasesResult.PurchasesFailure ->
                        {
                            stateStore.log { "could not fetch: $outcome" }
                            null
                        }
                        is PurchasesResult.PurchasesSuccess -> outcome.successResult as List<Purchase>?
                    }
                }
                .map { purchases -> if (purchases != null) purchases.interpretPurchases() else null }
                .onEach { stateStore.log { "listenForPurchaseUpdatesFromGoogleFlow: purchasesFlow: $it" } }
                // stops listening at the first purchase state that cannot be interpreted
                .takeWhile { it != null }
                .filterNotNull()
                .collect { send(it) }
        }
    }

    // Only the network flag reaches the event; the interpreted state is ignored here.
    private fun mapLatestInterpretationToResult(a:CombinedFlows):ShortcutAppEvent.TileListener
    {
        return ShortcutAppEvent.TileListener(a.isNetworkAvailable)
    }

    private fun List<Purchase>?.interpretPurchases():ProVersionPurchaseState?
    {
        if (this@interpretPurchases == null)
        {
            return null
        }
        // Only the first purchase listing the pro product's key counts; a successful list without
        // that key, including an empty list, means NotPurchased.
        val purchase = this@interpretPurchases
            .firstOrNull {it.toProductKeys().contains(ProductCatalog.instance.proVersionProduct.key)}
            ?: return ProVersionPurchaseState.NotPurchased
        val purchaseState = when (purchase.toPurchaseState())
        {
            PurchaseStateType.Unspecified -> null
            PurchaseStateType.Purchased -> ProVersionPurchaseState.Purchased
            // A pending purchase is stored as not purchased until an update reports it as
            // Purchased.
            PurchaseStateType.Pending -> ProVersionPurchaseState.NotPurchased
        }
        return purchaseState
    }

    // re-subscribes whenever the flow ends; the wait grows by 10% per attempt up to an hour and resets on every emitted value
    private fun repeatWithBackoff(flowProvider:()->Flow<ProVersionPurchaseState>):Flow<ProVersionPurchaseState> = flow {
        // Worked waits after runs that emit nothing: 2 s, 2.2 s, 2.42 s and so on, up to the 1
        // hour cap; any emitted state puts the wait back to 2 s.
        var delayDuration = backoffFactor
        while (true)
        {
            emitAll(flowProvider().onEach { delayDuration = backoffFactor })
            delay(delayDuration)
            delayDuration = minOf(purchaseStateTtl,delayDuration * 1.1)
        }
    }

    // polls with a wait that grows by 10% per attempt up to an hour
    private fun pollWithBackoff(query:suspend ()->ProVersionPurchaseState?):Flow<ProVersionPurchaseState?> = flow {
        var delayDuration = backoffFactor
        while (true)
        {
            // The wait grows after every query, whether it succeeds or not, and never resets, so
            // after roughly 79 queries it stays at one query per hour.
            emit(query())
            delay(delayDuration)
            delayDuration = minOf(purchaseStateTtl,delayDuration * 1.1)
        }
    }

    private fun pollPeriodically(query:suspend ()->ProVersionPurchaseState?):Flow<ProVersionPurchaseState?> = flow {
        while (true)
        {
            emit(query())
            // The gap is a fixed 4 hours with no backoff; a null result still waits the full
            // interval before the next query.
            delay(refreshInterval)
        }
    }

    companion object
    {
        // Upper bound on both backoff waits.
        private val purchaseStateTtl = 1.hours

        // Quiet period the network flow must hold before a change is passed on.
        private val retryDelay = 3.seconds

        // Starting wait for both backoffs, and the value repeatWithBackoff resets to.
        private val backoffFactor = 2.0.seconds

        // Gap between queries while the purchase is interpreted as bought before installation.
        private val refreshInterval = 4.hours
    }

    override suspend fun provide()
    {
        coroutineScope {

            stateStore.log { "start collecting" }

            // collectLatest cancels the running strategy whenever a new combined value arrives, so
            // at most one listener or poller is active. onEach runs before that step, so the tile
            // event goes out even when the network is down.
            combine(purchaseStateRepo.interpretedPurchaseState.distinctUntilChanged(),purchasesFlowProvider,::CombinedFlows)
                .onEach { purchaseRepo.onEvent(mapLatestInterpretationToResult(it)) }
                .collectLatest { combined ->
                    if (combined.isNetworkAvailable)
                    {
                        // With no network nothing runs until a later value reports the network as
                        // available.
                        handleInterpretedState(combined.interpretedPurchaseState)
                    }
                }
        }
    }

    private suspend fun handleInterpretedState(state:InterpretedPurchaseState)
    {
        when (state)
        {
            // These strategies never finish on their own; each runs until collectLatest cancels
            // it.
            InterpretedPurchaseState.Unknown,
            InterpretedPurchaseState.NotBoughtYet ->
                repeatWithBackoff(::listenForPurchaseUpdatesFromGoogleFlow).collect(::insertPurchaseStateIntoDb)
            // No billing query is made for this state; the block returns at once and waits for the
            // next combined value.
            InterpretedPurchaseState.BoughtAfterAppInstalled -> Unit
            InterpretedPurchaseState.BoughtBeforeAppInstalled ->
                pollPeriodically(::getPurchaseStateFromGoogle).filterNotNull().collect(::insertPurchaseStateIntoDb)
            // Unlike BoughtBeforeAppInstalled, the waits start at 2 seconds and grow toward an
            // hour instead of staying at a fixed 4 hours.
            InterpretedPurchaseState.BoughtBeforeAppInstalledButExpired ->
                pollWithBackoff(::getPurchaseStateFromGoogle).filterNotNull().collect(::insertPurchaseStateIntoDb)
        }
    }

}
