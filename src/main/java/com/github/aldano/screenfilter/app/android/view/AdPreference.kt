/*
 * Shows a preference row whose visibility follows the remaining-time repository's status flow,
 * passed through observe. Each bind starts a coroutine scope on the main dispatcher that collects
 * the flow into isVisible. Replacing that scope on a later bind, or clearing it on detach, stops
 * the earlier collection.
 */
package com.github.aldano.screenfilter.app.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.config.LayoutIds
import app.delegates.closedUponDereference
import app.di2.injectDeferredFromApp
import app.di2.injectFromApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sessiontime.observe

internal class AdPreference(context: Context, attrs: AttributeSet): Preference(context, attrs)
{
    init {
        this.layoutResource = LayoutIds.adPreference
    }

    private val component by injectFromApp(context) {getDispatchers()}
    private val serviceResolver by injectDeferredFromApp(context) {getRemainingTimeRepository()}

    // the previously attached scope is cancelled whenever it gets replaced
    private var attachedCoroutineScope by closedUponDereference<CoroutineScope>(null) {cancel()}

    private suspend fun collectAdVisibility() {
        serviceResolver.await().getStatusFlow()
            .let {observe(it)}
            .collect {isVisible = it}
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Binding can happen many times, and assigning a new scope here ends the previous bind's
        // collector, so only one collector writes isVisible.
        attachedCoroutineScope = CoroutineScope(component.main)
            .apply {
                launch {
                    collectAdVisibility()
                }
            }
    }

    override fun onDetached() {
        // Setting null ends the running collection before the superclass finishes detaching.
        attachedCoroutineScope = null
        super.onDetached()
    }
}
