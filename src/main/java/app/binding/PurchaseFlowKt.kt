/*
 * Connects a billing client, queries the product list and in-app products in parallel, and reduces
 * the outcome to the pro-version product, optionally transformed by the caller. The connection
 * result wraps the inner query result, so queryProductResult unwraps two layers of PurchasesResult
 * before checking whether a product was found. A missing product is recorded with the crash
 * reporter and returned as a failure.
 */
package app.binding

import billing.flow.ConnectedBillingClientScope
import billing.flow.DisconnectedBillingClientFactory
import billing.flow.ConsumeResult
import billing.flow.PurchasesResult
import billing.flow.connect
import com.android.billingclient.api.BillingResult
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import kotlinx.coroutines.coroutineScope
import com.android.billingclient.api.ProductDetails as ProductInfo

suspend fun DisconnectedBillingClientFactory.queryProductResult(
    transform: suspend (ConnectedBillingClientScope, ProductInfo) -> Any?,
): PurchasesResult {
    // The key is read once before connecting, so the product that gets picked stays fixed even if
    // the catalog changes while the query runs.
    val proProductId = ProductCatalog.instance.proVersionProduct.key
    return collectProducts { scope, productsResult, _ ->
        // productsResult: ProductListCollector結果（InAppCollector の結果は使わない）
        when (val queryResult = productsResult.purchasesResult) {
            is PurchasesResult.PurchasesFailure -> PurchasesResult.PurchasesFailure(queryResult.billingResult)
            is PurchasesResult.PurchasesSuccess -> {
                val billingResult = queryResult.billingResult
                // A key absent from the map yields null; a present value that is not a ProductInfo
                // throws ClassCastException.
                val product = (queryResult.successResult as Map<*, *>)[proProductId] as ProductInfo?
                val productDetails = if (product != null) transform(scope, product) else null
                PurchasesResult.PurchasesSuccess(billingResult, productDetails)
            }
        }
    }.let { connectResult ->
        when (connectResult) {
            is PurchasesResult.PurchasesFailure -> PurchasesResult.PurchasesFailure(connectResult.billingResult)
            is PurchasesResult.PurchasesSuccess -> connectResult.successResult as PurchasesResult
        }
    }.let { innerResult ->
        when (innerResult) {
            is PurchasesResult.PurchasesFailure -> PurchasesResult.PurchasesFailure(innerResult.billingResult)
            is PurchasesResult.PurchasesSuccess -> {
                val billingResult = innerResult.billingResult
                val product = innerResult.successResult
                // A null here means either the key was absent or transform returned null; both
                // cases become the same not-found failure.
                when (product) {
                    null -> {
                        CrashReporter.getInstance().recordException(IllegalStateException("no IAP found????", null))
                        val notFoundBilling =
                            BillingResult.newBuilder().setDebugMessage("$proProductId product not found").setResponseCode(0)
                                .build()
                        PurchasesResult.PurchasesFailure(notFoundBilling)
                    }

                    else -> {
                        PurchasesResult.PurchasesSuccess(billingResult, product)
                    }
                }
            }
        }
    }
}

/**
 * coroutineScope is the parent of both async queries, so this returns only after they and connect
 * have finished.
 */
suspend fun DisconnectedBillingClientFactory.collectProducts(
    block: suspend (ConnectedBillingClientScope, ConsumeResult, ConsumeResult) -> Any?,
) = coroutineScope {
    val collector = ProductFlowCollector(this, block)
    connect(this@collectProducts) { clientScope -> collector(clientScope) }
}
