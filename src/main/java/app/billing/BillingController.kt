/*
 * Watches network availability and the stored purchase state, and while online re-checks the store
 * each time that state is BoughtAfterAppInstalled. Each check runs fetchPurchaseState, which finds
 * the pro-version purchase and acknowledges it, turning every failure or absence into an
 * AcknowledgePurchaseResult reported through recordException. handleResult then shows a localized
 * toast for a new acknowledgement and, for any acknowledged purchase, starts a service command
 * that deletes the not-purchased state.
 */
package app.billing

import android.widget.Toast
import app.activeinstance.PurchaseStateDao.Interpretation as PurchaseState
import app.binding.ProductCatalog
import app.binding.collectProducts
import app.config.StringResourceIds
import app.di2.AppServiceLocator
import app.di2.Injection
import billing.flow.AcknowledgePurchaseResult
import billing.flow.PurchasesResult
import billing.flow.acknowledgePurchase
import billing.flow.toProductKeys
import com.android.billingclient.api.Purchase
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.DeleteNotPurchasedStateDatabaseCommand
import localizer.Localizer
import localizer.StringResource
import localizer.ToastMessage
import com.google.firebase.crashlytics.FirebaseCrashlytics as h_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class BillingController(
    serviceLocator: AppServiceLocator,
    private val isNetworkAvailableFlow: Flow<Boolean>,
    private val localizer:Localizer
):Provider
{
    // These come from serviceLocator through property delegates: billingRepository holds the
    // dispatchers, billingClient the factory used by collectProducts, and billingService the
    // purchase-state DAO whose observe() drives provide.
    private val application by Injection.inject(serviceLocator) {application}
    private val billingRepository by Injection.inject(serviceLocator) {coroutineDispatchers}
    private val billingClient by Injection.inject(serviceLocator) {billingClientFactory}
    private val billingService by Injection.inject(serviceLocator) {purchaseStateDao}

    // while the network is available, re-check the purchase whenever the stored state says it was bought after install
    override suspend fun provide()
    {
        // collectLatest cancels the inner collection on each connectivity change, so going offline
        // stops watching and coming back online starts a fresh observe().
        isNetworkAvailableFlow
            .collectLatest {
                if (it)
                {
                    billingService.observe()
                        .filter {
                            // Only BoughtAfterAppInstalled passes; with no else branch, any new
                            // state value has to be listed here before this compiles.
                            when (it)
                            {
                                PurchaseState.Unknown -> false
                                PurchaseState.NotBoughtYet -> false
                                PurchaseState.BoughtBeforeAppInstalled -> false
                                PurchaseState.BoughtBeforeAppInstalledButExpired -> false
                                PurchaseState.BoughtAfterAppInstalled -> true
                            }
                        }
                        .map {fetchPurchaseState()}
                        .collect {handleResult(it)}
                }
            }
    }

    private suspend fun fetchPurchaseState():AcknowledgePurchaseResult
    {
        // The lambda's value comes back wrapped in a PurchasesResult and is unwrapped below; a
        // failed purchases query is reported and treated as an empty list.
        return billingClient.collectProducts {client,_,purchasesQuery->
            val productsResult = purchasesQuery.purchasesResult
            return@collectProducts when (productsResult)
            {
                is PurchasesResult.PurchasesFailure ->
                {
                    h_2.getInstance().recordException(IllegalStateException(productsResult.billingResult.toString()))
                    listOf()
                }
                is PurchasesResult.PurchasesSuccess -> productsResult.successResult as List<Purchase>
            }
                .firstOrNull {purchase->
                    ProductCatalog.instance.proVersionProduct.key in purchase.toProductKeys()
                }
                ?.let {purchase->
                    acknowledgePurchase(client,purchase)
                }
                .let {
                    when (it)
                    {
                        // With no purchase carrying the pro-version key, for example after an
                        // empty list, firstOrNull gives null and the result is NotPurchasedYet.
                        null ->
                        {
                            h_2.getInstance().recordException(IllegalStateException("null"))
                            AcknowledgePurchaseResult.NotPurchasedYet()
                        }
                        is AcknowledgePurchaseResult.NotPurchasedYet,
                        is AcknowledgePurchaseResult.AcknowledgeError,
                        ->
                        {
                            h_2.getInstance().recordException(IllegalStateException(it.toString()))
                            it
                        }
                        is AcknowledgePurchaseResult.AlreadyAcknowledged,
                        is AcknowledgePurchaseResult.AcknowledgeSuccess,
                        -> it
                    }
                }
        }
            .let {
                // A failure of collectProducts itself becomes AcknowledgeError with its
                // billingResult, so handleResult leaves the stored state unchanged.
                when (it)
                {
                    is PurchasesResult.PurchasesFailure ->
                    {
                        h_2.getInstance().recordException(IllegalStateException(it.toString()))
                        AcknowledgePurchaseResult.AcknowledgeError(it.billingResult)
                    }
                    is PurchasesResult.PurchasesSuccess -> it.successResult as AcknowledgePurchaseResult
                }
            }
    }

    private suspend fun handleResult(result:AcknowledgePurchaseResult)
    {
        // Only acknowledged outcomes clear the stored state; errors and NotPurchasedYet keep
        // BoughtAfterAppInstalled, so a later emission or a return online checks again.
        return when (result)
        {
            is AcknowledgePurchaseResult.AcknowledgeError -> Unit
            is AcknowledgePurchaseResult.NotPurchasedYet -> Unit
            is AcknowledgePurchaseResult.AlreadyAcknowledged -> deleteNotPurchasedState()
            is AcknowledgePurchaseResult.AcknowledgeSuccess ->
            {
                // The toast appears only for a purchase acknowledged in this call, before the
                // deletion that both acknowledged cases share.
                showPurchaseDialog()
                deleteNotPurchasedState()
            }
        }.let {}
    }

    private fun deleteNotPurchasedState()
    {
        ShortForegroundService.start(application,DeleteNotPurchasedStateDatabaseCommand())
    }

    private suspend fun showPurchaseDialog()
    {
        val toast = ToastMessage(StringResource(StringResourceIds.purchaseAcknowledged),Toast.LENGTH_LONG)
        // Toasts are shown from the main thread, so localizing and showing switch to
        // billingRepository.main.
        withContext(billingRepository.main)
        {
            toast.localize(localizer).show()
        }
    }
}
