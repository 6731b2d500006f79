/*
 * Lets the user pick a map location for a sun-based schedule trigger, with one subclass per
 * direction: enabling maps to the Sunset key and disabling to the Sunrise key. launchTriggerSync
 * reads existing sun-based schedules to seed the picker's start position, then opens the place
 * picker. The result comes back through the launcher registered at construction, and onPlacePicked
 * hands the chosen coordinates to a short foreground service as a database command.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.activeinstance.SchedulePrefKeys
import scheduler.DimmerToggle
import app.config.RawResourceIds
import app.config.StringResourceIds
import app.di2.AppServiceLocator
import app.di2.lazy
import location.LocationPriority
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.PickSolarBasedTriggerLocationDatabaseCommand
import com.dalbenix.placepicker.PlacePickerContract
import com.dalbenix.placepicker.PlacePickerInput
import com.dalbenix.placepicker.PlacePickerResult
import com.dalbenix.placepicker.InitialLocation
import kotlinx.coroutines.launch

abstract class SolarTriggerPicker(
    private val hostFragment: Fragment,
    private val enableDisable: DimmerToggle.EnableDisable,
) {
    /**
     * This is registered during construction because registerForActivityResult must be called
     * before the host fragment is created, so a picker has to be built before that point.
     */
    private val resultLauncher = hostFragment.registerForActivityResult(PlacePickerContract(), ::onPlacePicked)

    class EnableTriggerPicker(fragment: Fragment) : SolarTriggerPicker(fragment, DimmerToggle.EnableDisable.ENABLE)
    class DisableTriggerPicker(fragment: Fragment) : SolarTriggerPicker(fragment, DimmerToggle.EnableDisable.DISABLE)

    private fun onPlacePicked(result: PlacePickerResult?)
    {
        val scheduleKey = when (enableDisable)
        {
            DimmerToggle.EnableDisable.ENABLE -> SchedulePrefKeys.ScheduleKey.Sunset
            DimmerToggle.EnableDisable.DISABLE -> SchedulePrefKeys.ScheduleKey.Sunrise
        }
        // A null result ends here without starting the service, so nothing is stored.
        result ?: return
        // With no short address, the label falls back to the raw coordinates; for example,
        // latitude 48.2 and longitude 16.3 give "[48.2, 16.3]".
        ShortForegroundService.startCatching(hostFragment.requireContext(),
                PickSolarBasedTriggerLocationDatabaseCommand(
                        scheduleKey,
                        result.latitude,
                        result.longitude,
                        result.addressData?.shortAddress ?: "[${result.latitude}, ${result.longitude}]",
                ))
    }

    /**
     * This runs in the fragment's lifecycle scope, so the lookup and the launch are cancelled if
     * the fragment is destroyed first.
     */
    fun launchTriggerSync(serviceLocator: AppServiceLocator) = hostFragment.lifecycleScope.launch {
        val scheduleDao by lazy(serviceLocator) { it.scheduleDao() }
        val packageName by lazy(serviceLocator) { it.packageName }

        // fetch current trigger if exists
        val currentTrigger = when (enableDisable)
        {
            // The picker's own key is tried first and the opposite key second, so the picker can
            // still open at the other trigger's location; empty and specific-time schedules are
            // skipped.
            DimmerToggle.EnableDisable.ENABLE -> listOf(SchedulePrefKeys.ScheduleKey.Sunset, SchedulePrefKeys.ScheduleKey.Sunrise)
            DimmerToggle.EnableDisable.DISABLE -> listOf(SchedulePrefKeys.ScheduleKey.Sunrise, SchedulePrefKeys.ScheduleKey.Sunset)
        }
                .firstNotNullOfOrNull {
                    when (val value = scheduleDao.readValue(it))
                    {
                        is SchedulePrefKeys.ScheduleValue.NoneSchedule -> null
                        is SchedulePrefKeys.ScheduleValue.SunBasedSchedule -> value
                        is SchedulePrefKeys.ScheduleValue.SpecificTriggerTime -> null
                    }
                }

        // create & launch place picker dialog
        PlacePickerInput()
                .hideTop(true)
                .titleResId(when (enableDisable)
                {
                    DimmerToggle.EnableDisable.ENABLE -> StringResourceIds.enableTriggerPickerTitle
                    DimmerToggle.EnableDisable.DISABLE -> StringResourceIds.disableTriggerPickerTitle
                })
                .markerIcon(RawResourceIds.rawa)
                .hideAlpha(true)
                .locationPriority(LocationPriority.NORMAL)
                .apiKey(packageName)
                .doneTextResId(StringResourceIds.pickerDoneText)
                .cancelTextResId(StringResourceIds.pickerCancelText)
                .apply {
                    // If neither key holds a sun-based schedule, the picker opens without an
                    // initial location.
                    if (currentTrigger != null)
                    {
                        initialLocation(InitialLocation(currentTrigger.latitude, currentTrigger.longitude))
                    }
                }
                .let { resultLauncher.launch(it) }
    }
}
