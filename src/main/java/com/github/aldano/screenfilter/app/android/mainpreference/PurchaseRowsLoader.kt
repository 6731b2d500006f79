/*
 * Turns a purchases query response into a list of purchases and converts each one to a purchase
 * token. It then consumes the tokens through the connected billing scope and shows each result in
 * a toast.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.Preference
import billing.flow.BillingProducts
import billing.flow.ConnectedBillingClientScope
import billing.flow.PurchasesResponse
import billing.flow.PurchasesResult
import billing.flow.consumePurchase
import billing.flow.toPurchaseToken
import app.config.showToast
import com.android.billingclient.api.Purchase

class PurchaseRowsLoader(
    private val preference: Preference,
) {
    // Consumes every owned purchase and shows the outcome of each one.
    suspend operator fun invoke(scope: ConnectedBillingClientScope, productDetails: BillingProducts, purchasesResult: PurchasesResponse) {
        // A failure toasts its billing result and yields an empty list, so nothing is consumed. A
        // success passes its purchases on unchanged.
        when (val result = purchasesResult.result) {
            is PurchasesResult.PurchasesFailure -> {
                showToast(preference.context, result.billingResult.toString())
                emptyList<Purchase>()
            }
            is PurchasesResult.PurchasesSuccess -> {
                result.successResult
            }
        }.map {
            it.toPurchaseToken()
        }.map {
            // Because map is inline, each consumePurchase call finishes before the next one
            // starts, so consumption follows list order.
            scope.consumePurchase(it)
        }.forEach {
            showToast(preference.context, it.toString())
        }
    }
}
