/*
 * Lets a preference screen choose the place whose sunrise or sunset drives a dimmer trigger.
 * chooseLocation reads the schedule for this handler's key and lists the sun-based places stored
 * under either key, plus a "pick anywhere" entry, in a picker dialog. The callback registered in
 * the constructor handles the result. A listed place goes to ShortForegroundService together with
 * the key. The new-location entry waits for the service locator and hands off to the
 * SolarTriggerPicker chosen by enableDisable. Because registration happens on construction,
 * instances must be built while the host fragment is still being created.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.github.aldano.androidlib.listitempickerdialog.ListItemPickerDialogActivity
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.PickSolarBasedTriggerLocationDatabaseCommand
import app.di2.AppServiceLocator
import app.di2.Injection
import kotlinx.coroutines.launch
import localizer.Localizer
import localizer.format
import scheduler.DimmerToggle.EnableDisable
import app.binding.ExceptionReporter
import app.config.StringResourceIds
import app.activeinstance.SchedulePrefKeys.ScheduleKey as ScheduleRepoPk
import app.activeinstance.SchedulePrefKeys.ScheduleValue

internal abstract class SolarTriggerPreferenceHandler(
    val hostFragment:Fragment,
    val enableDisable:EnableDisable,
)
{
    /**
     * Its result is a kotlin Result wrapping the picker's outcome, which is unwrapped in the
     * callback below.
     */
    private val pickerContract = ListItemPickerDialogActivity.ResultContractHolder().contract()
    /**
     * Fragment.registerForActivityResult throws once the fragment is past its created state, so
     * this property ties construction time to the fragment's creation.
     */
    private val pickerLauncher = hostFragment.registerForActivityResult(pickerContract) { result ->
        val value = result.getOrNull()
        // A failure is reported but not rethrown; value is then null, so the when below takes the
        // null branch.
        result.exceptionOrNull()?.run ex@{
            ExceptionReporter.report("result is missing", this@ex, true)
        }

        val selected = value?.selected
        // Obtained for every result, although only the PickNewLocation branch awaits it.
        val deferredLocator = hostFragment.requireContext().run context@{
            return@context Injection.injectLocator(this@context) { it }
        }
        // userData must be a LocationSelection or null, or the cast throws. Every item built in
        // chooseLocation satisfies this.
        when (val place = selected?.userData as LocationSelection?)
        {
            is LocationSelection.Location ->
            {
                // A listed place is applied at once, with no suspension or locator lookup.
                launchTriggerService(place,hostFragment.requireActivity())
            }
            is LocationSelection.PickNewLocation ->
            {
                // Runs in the fragment's lifecycle scope, so the wait is cancelled if the fragment
                // is destroyed first.
                hostFragment.lifecycleScope.launch {
                    val provider = deferredLocator.value.await()
                    applySelection(provider)
                }
            }
            // No result value or no selected item leaves everything as it was.
            null -> Unit
        }
    }

    /**
     * ENABLE maps to the Sunset key and DISABLE to the Sunrise key, the same mapping
     * chooseLocation uses; both must be kept in step.
     */
    fun launchTriggerService(location: LocationSelection.Location, activity: Activity)
    {
        val scheduleKey = when (enableDisable)
        {
            EnableDisable.ENABLE -> ScheduleRepoPk.Sunset
            EnableDisable.DISABLE -> ScheduleRepoPk.Sunrise
        }

        ShortForegroundService.start(
            context = activity,
            params = PickSolarBasedTriggerLocationDatabaseCommand(
                scheduleRepoPk = scheduleKey,
                lat = location.lat,
                lon = location.lon,
                locationName = location.userFriendlyLocationName
            )
        )
    }

    /**
     * Opens the picker listing the sun-based locations of all triggers plus an entry for picking a new one.
     */
    suspend fun chooseLocation(localizer:Localizer,provider: AppServiceLocator): Unit
    {
        // The repository is reached through .value on each getSchedule call below.
        val scheduleRepo = Injection.inject(provider) { factory }
        val scheduleKey = when (enableDisable)
        {
            EnableDisable.ENABLE -> ScheduleRepoPk.Sunset
            EnableDisable.DISABLE -> ScheduleRepoPk.Sunrise
        }

        // Only a sun-based schedule produces a preselected item; an empty or fixed-time schedule
        // marks nothing.
        val schedule = scheduleRepo.value.getSchedule(scheduleKey)

        // value carried by caller of picker for marking item as "selected"
        val selected: ListItemPickerDialogActivity.ListItem? = when (schedule)
        {
            is ScheduleValue.NoneSchedule,
            is ScheduleValue.SpecificTriggerTime -> null
            is ScheduleValue.SunBasedSchedule -> ListItemPickerDialogActivity.ListItem(
                title = schedule.userFriendlyLocationName,
                subTitle = null,
                userData = LocationSelection.Location(
                    lat = schedule.latitude,
                    lon = schedule.longitude,
                    userFriendlyLocationName = schedule.userFriendlyLocationName
                )
            )
        }

        // The list gets one item per sun-based schedule across both keys, then distinct() and the
        // "pick anywhere" entry. Example: Sunset sun-based at a place, Sunrise at a fixed time,
        // giving two items in total.
        val list = buildList {
            // Every EnableDisable value is mapped, so places used by the other trigger are offered
            // too.
            EnableDisable.values().map {
                when (it) {
                    EnableDisable.ENABLE -> ScheduleRepoPk.Sunset
                    EnableDisable.DISABLE -> ScheduleRepoPk.Sunrise
                }
            }.mapNotNull {
                // Empty and fixed-time schedules yield null and are dropped by mapNotNull.
                when (val schedule = scheduleRepo.value.getSchedule(it))
                {
                    is ScheduleValue.NoneSchedule -> null
                    is ScheduleValue.SpecificTriggerTime -> null
                    is ScheduleValue.SunBasedSchedule -> schedule
                }
            }.forEach { location ->
                add(
                    ListItemPickerDialogActivity.ListItem(
                        title = location.userFriendlyLocationName,
                        subTitle = null,
                        userData = LocationSelection.Location(
                            lat = location.latitude,
                            lon = location.longitude,
                            userFriendlyLocationName = location.userFriendlyLocationName
                        )
                    )
                )
            }
        }.distinct() + ListItemPickerDialogActivity.ListItem(
            title = localizer.format(StringResourceIds.dialog_pick_location_pick_anywhere).toString(),
            subTitle = null,
            userData = LocationSelection.PickNewLocation()
        )

        // The dialog title names the trigger being edited.
        val title = when (enableDisable)
        {
            EnableDisable.ENABLE -> localizer.format(StringResourceIds.pref_trigger_auto_enable).toString()
            EnableDisable.DISABLE -> localizer.format(StringResourceIds.pref_trigger_auto_disable).toString()
        }

        // Returns once the dialog is launched; the choice arrives later in pickerLauncher's
        // callback.
        pickerLauncher.launch(
            ListItemPickerDialogActivity.Params(
                title = title,
                leadInText = null,
                selected = selected,
                listItems = list
            )
        )
    }

    /**
     * Reached only from the PickNewLocation branch; the unit carried by that selection is not
     * passed on.
     */
    fun applySelection(provider: AppServiceLocator) {behavior.launchTriggerSync(provider)}
    /**
     * Initialised after pickerLauncher, in declaration order, and fixed for the instance's
     * lifetime.
     */
    private val behavior: SolarTriggerPicker = when (enableDisable)
    {
        EnableDisable.ENABLE -> SolarTriggerPicker.EnableTriggerPicker(hostFragment)
        EnableDisable.DISABLE -> SolarTriggerPicker.DisableTriggerPicker(hostFragment)
    }
}
