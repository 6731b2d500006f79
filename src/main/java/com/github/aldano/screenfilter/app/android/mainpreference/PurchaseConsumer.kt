/*
 * Shows a toast and waits for the presenter's billing client. It then runs collectProducts and
 * hands each scope, product details and purchases result to a new PurchaseRowsLoader bound to the
 * same preference.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.Preference
import app.binding.collectProducts
import app.config.showToast
import kotlinx.coroutines.CoroutineScope

class PurchaseConsumer(
    private val preference: Preference,
    private val presenter: MainPreferencesPresenter,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        showToast(preference.context, "consuming purchase")
        presenter.billingClient.await().collectProducts { scope,productDetails,purchasesResult ->
            PurchaseRowsLoader(preference)(scope,productDetails,purchasesResult)
        }
    }
}
