package app.binding

import billing.flow.ConnectedBillingClientScope
import billing.flow.ConsumeResult
import billing.flow.queryPurchases

/**
 * Uses ProductCatalog's product list as read at call time.
 */
class ProductListCollector(private val scope: ConnectedBillingClientScope) {
    suspend operator fun invoke(): ConsumeResult =
        queryPurchases(scope, ProductCatalog.instance.products)
}
