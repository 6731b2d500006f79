package app.binding

import billing.flow.ConnectedBillingClientScope
import billing.flow.PurchasesQueryResult
import billing.flow.queryPurchases

/**
 * Uses SessionContext's product list as read at call time.
 */
class ProductListCollector(private val scope: ConnectedBillingClientScope) {
    suspend operator fun invoke(): PurchasesQueryResult =
        scope.queryPurchases(SessionContext.instance.products)
}
