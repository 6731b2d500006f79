/*
 * Maps each Boolean from a source flow to an optional localized purchase summary. For every source
 * item it awaits the presenter's purchase repository and runs a purchase flow whose callback hands
 * the request back unchanged through ResultUnwrapper. It then formats the request's display text
 * into a string resource.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import billing.flow.PurchasesResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import localizer.CharSequenceLocalizable
import localizer.FormatStringResource
import localizer.resolve
import purchaseflow.runPurchaseFlow
import ui.StringResource

private class MessageMappedFlow(
    private val source: Flow<Boolean>,
    private val presenter: MainPreferencesPresenter
) : Flow<CharSequence?>
{
    override suspend fun collect(
        collector: FlowCollector<CharSequence?>,
    )
    {
        // each value emits the localized text of the current billing request, or null
        source.collect { value ->
            val client = presenter.purchaseRepository.await()
            collector.emit(
                when (val result = client.runPurchaseFlow { session, request -> ResultUnwrapper().invokeWith(session, request) }) {
                    is PurchasesResult.PurchasesFailure -> {
                        result.error
                        null
                    }
                    is PurchasesResult.PurchasesSuccess -> result.value
                }?.details?.displayText?.let {
                    // The display text is inserted into the purchaseSummary format and resolved
                    // against the purchase preference's context.
                    FormatStringResource.of(StringResource.purchaseSummary, CharSequenceLocalizable(it))
                        .resolve(presenter.binding.purchasePreference.context)
                }
            )
        }
    }
}
