/*
 * Asks queryProductsByType for in-app products through the given connected billing client scope.
 */
package app.binding

import billing.flow.ConnectedBillingClientScope
import billing.flow.ProductQuery
import billing.flow.queryProductsByType

class InAppCollector(private val scope: ConnectedBillingClientScope) {
    suspend operator fun invoke() =
        queryProductsByType(scope, ProductQuery.ProductType.InApp)
}
