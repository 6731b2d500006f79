/*
 * Runs a purchase flow whose callback launches billing through ActivityLauncher on the given
 * preference. A failure is shown to the user as a toast with the error's debug message, and a
 * success shows nothing.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.Preference
import billing.flow.PurchasesResult
import kotlinx.coroutines.CoroutineScope
import purchaseflow.runPurchaseFlow
import ui.showToast

private class PreferenceErrorReporter(
    private val presenter: MainPreferencesPresenter,
    private val label: Preference,
)
{
    suspend fun invokeWith(
        scope: CoroutineScope,
    )
    {
        val client = presenter.purchaseRepository.await()
        when (val result = client.runPurchaseFlow { session, request -> ActivityLauncher(label).invokeWith(session, request) })
        {
            is PurchasesResult.PurchasesFailure -> label.context.showToast(
                result.error.debugMessage)
            is PurchasesResult.PurchasesSuccess -> Unit
        }
    }
}
