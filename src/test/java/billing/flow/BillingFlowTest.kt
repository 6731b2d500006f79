/*
 * Exercises the billing flow helpers on a Robolectric device with no Play Store. A product query
 * through the app's billing client factory must fail with BILLING_UNAVAILABLE. acknowledgePurchase
 * must treat a pending purchase as not yet purchased, and the purchase must map to the Pending
 * state.
 */
package billing.flow

import app.binding.queryProductResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingFlowTest
{
    // Supplies the IO and Main dispatchers that the billing code asks for.
    private val dispatchers = object:CoroutineDispatcherFactory
    {
        override fun getIoDispatcher() = Dispatchers.IO
        override fun getMainDispatcher() = Dispatchers.Main
    }

    @Test
    fun withoutThePlayStoreTheProVersionQueryReportsBillingUnavailable()
    {
        // Both logging hooks ignore what they receive.
        val clientFactory = createBillingClient(RuntimeEnvironment.getApplication(),dispatchers,LoggingHooks({},{}))

        // The mapper returns each product unchanged; only the failure path is expected here.
        val result = runBlocking { clientFactory.queryProductResult { _,product -> product } }

        // A cast used as a check: any other result type throws ClassCastException and fails the
        // test.
        result as PurchasesResult.PurchasesFailure
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,result.billingResult.responseCode)
    }

    @Test
    fun aPendingPurchaseIsNotYetPurchasedAndIsNotAcknowledged()
    {
        val client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener { _,_ -> }
            .build()
        // The client is built but never connected, and the extra flow is empty; the test still
        // expects a result.
        val scope = ConnectedBillingClientScope(client,CoroutineScope(Dispatchers.IO),dispatchers,emptyFlow<Any>())
        // Play reports purchaseState 4 for a purchase still waiting for payment.
        val pending = Purchase("""{"productId":"pro_version","purchaseToken":"token","purchaseState":4,"acknowledged":false}""","")

        val result = runBlocking { acknowledgePurchase(scope,pending) }

        // Both the mapped state and the acknowledgement result must treat this purchase as
        // pending.
        assertEquals(PurchaseState.Pending,pending.toPurchaseState())
        // The failure message is the result's toString, so a failure shows which result came back.
        assertTrue(result.toString(),result is AcknowledgePurchaseResult.NotPurchasedYet)
    }
}
