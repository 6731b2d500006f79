/*
 * Runs the product-list and in-app queries concurrently in the supplied scope, waits for both,
 * then passes the client scope and both results to block.
 */
package app.binding

import billing.flow.ConnectedBillingClientScope
import billing.flow.ConsumeResult
import billing.flow.PurchasesResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class ProductFlowCollector(
    private val scope: CoroutineScope,
    private val block: suspend (ConnectedBillingClientScope, ConsumeResult, ConsumeResult) -> Any?,
) {
    suspend operator fun invoke(clientScope: ConnectedBillingClientScope): Any? {
        // Both queries start before either is awaited, so they overlap; awaiting products first
        // does not change the order in which block receives the results.
        val products = scope.async { ProductListCollector(clientScope)() }
        val inApp = scope.async { InAppCollector(clientScope)() }
        return block(clientScope, products.await(), inApp.await())
    }
}
