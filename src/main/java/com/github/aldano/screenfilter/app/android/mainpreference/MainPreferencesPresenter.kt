package com.github.aldano.screenfilter.app.android.mainpreference

import B7.u
import android.Manifest.permission.POST_NOTIFICATIONS
import androidx.preference.Preference
import ext.hasPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.di2.AppServiceLocator

class MainPreferencesPresenter
{
    private suspend fun enableFlag(flag:MutableStateFlow<Boolean>)
    {
        flag.value = true
    }

    private suspend fun checkNotificationPermission(flow:MutableStateFlow<Boolean>)
    {
        // This records the permission at the moment of the call and must run again to refresh it.
        flow.value = fragment.requireContext().hasPermission(POST_NOTIFICATIONS)
    }

    private suspend fun runCollector(flow:Flow<*>)
    {
        // Collecting with no action runs the flow only for its side effects. It returns only when
        // the flow completes.
        flow.collect()
    }

    private suspend fun updateChecked(checked:Boolean)
    {
        checkedPreference().preference.F0(checked)
    }

    private suspend fun logState(state:Pairs)
    {
        stateLogger.log {state}
    }

    private fun readPurchase(prefServiceLocator:AppServiceLocator) = prefServiceLocator.getPurchaseRepository()

    private fun readPreferenceStore(prefServiceLocator:AppServiceLocator) = prefServiceLocator.getPreferenceStore().observe()

    private fun readFilterRepository(prefServiceLocator:AppServiceLocator) = prefServiceLocator.getFilterRepository()

    private fun readServiceRepository(prefServiceLocator:AppServiceLocator) = prefServiceLocator.getServiceRepository()

    private fun combine(checkState:Boolean,checkInstalling:Boolean,checkNotification:Boolean) =
        Pairs(checkState,checkInstalling,checkNotification)

    private suspend fun summarize()
    {
        // This suspends until summarySource completes and the mapped flow emits once. Only that
        // first value is applied, and later remaining times are ignored.
        checkedPreference().preference.E0(
            summarySource.await()
                .map(SessionTimeKeeper::remainingTime)
                .map {formatSummary(it)}
                .u()
                .first())
    }

    private suspend fun firstStepRunner(scope:CoroutineScope)
    {
        runFirstStep()
    }

    private suspend fun secondStepRunner(scope:CoroutineScope)
    {
        runSecondStep()
    }

    private suspend fun thirdStepRunner(scope:CoroutineScope)
    {
        runThirdStep()
    }

    private suspend fun updatePreferences(preferences:List<Preference>,block:(Preference) -> Boolean)
    {
        preferences.forEach {preference ->
            val state = block(preference)
            // The filter result is computed in the caller's context, and only the preference
            // update is switched to the main dispatcher. Preferences are updated one at a time, in
            // list order.
            withContext(dispatchers.main()) {preference.r0(state)}
        }
    }

    // maps each state to its preference filter
    private inner class MappedFlow(
        private val upstream:Flow<Pairs>,
    ):Flow<(Preference) -> Boolean>
    {
        override suspend fun collect(collector:FlowCollector<(Preference) -> Boolean>)
        {
            // Each collection starts a new upstream collection, and values pass through in order.
            upstream.collect(MappedCollector(collector))
        }
    }

    private inner class MappedCollector(
        private val downstream:FlowCollector<(Preference) -> Boolean>,
    ):FlowCollector<Pairs>
    {
        override suspend fun emit(value:Pairs)
        {
            downstream.emit(checkedFilterFor(value))
        }
    }

}
