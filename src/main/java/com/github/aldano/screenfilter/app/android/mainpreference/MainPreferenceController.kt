/*
 * Connects the main settings screen's permission prompts and time-picker dialogs to background
 * database commands. When a PermissionRequestFragment asks for its flow, the controller reads the
 * PreferenceAction stored in that fragment's arguments. It returns a permission object whose
 * callback either opens a TimePickerFragment, records the notification permission state, or
 * toggles minimum brightness. The TimePickerFragment carries an EnableDisable in its arguments,
 * and provideHost reads it back to build a helper bound to the Sunset or Sunrise schedule key.
 * Writes run through ShortForegroundService, while initial times are read from the schedule store,
 * which is resolved lazily through the service locator.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.preference.Preference
import app.activeinstance.SchedulePrefKeys
import app.android.ext.newFragmentTag
import app.android.ext.readArgument
import app.android.ext.toArguments
import scheduler.DimmerToggle.EnableDisable
import scheduler.DimmerToggle.EnableDisable.DISABLE
import scheduler.DimmerToggle.EnableDisable.ENABLE
import app.config.StringResourceIds
import app.di2.lazyWithServiceLocator
import dialog.DialogButton
import dialog.DialogTitle
import app.permission.disclosure.PermissionRequestFragment
import app.settings.ExactAlarmPermission
import app.settings.MainPreferences
import app.settings.PostNotificationsPermission
import app.settings.WriteSettingsPermission
import app.timepicker.TimePickerFragment
import com.github.aldano.screenfilter.app.android.mainpreference.DisableTriggerPicker as DisablePreferenceHandler
import com.github.aldano.screenfilter.app.android.mainpreference.EnableTriggerPicker as EnablePreferenceHandler
import com.github.aldano.screenfilter.app.android.mainpreference.PreferenceAction.ExactAlarm
import com.github.aldano.screenfilter.app.android.mainpreference.PreferenceAction.PostNotifications
import com.github.aldano.screenfilter.app.android.mainpreference.PreferenceAction.WriteSettings
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.PickTimeTriggerTimeDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleSetScreenBrightnessToMinimumWhenOnDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.UpdateIsNotificationPermissionGrantedDatabaseCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import localizer.CharSequenceLocalizable
import localizer.Localizer
import localizer.StringResource
import java.time.LocalTime

internal class MainPreferenceController(
    private val binding: MainPreferences,
    private val coroutineScope: CoroutineScope,
    val fragment: MainPreferencesFragment,
    private val locationBasedDimmingLocationChooser: EnablePreferenceHandler,
    private val locationBasedUnDimmingLocationChooser: DisablePreferenceHandler,
) : PermissionRequestFragment.FlowProvider, TimePickerFragment.HostProvider {
    /**
     * requireContext() runs when the controller is constructed, so the fragment must already be
     * attached at that point; only the store lookup itself is deferred.
     */
    private val settingsHolder = fragment.requireContext().lazyWithServiceLocator { it.scheduleDao }

    override fun provideHost(subject: TimePickerFragment): TimePickerFragment.TimePickerHelper {
        // getOrThrow throws if the picker was created without an EnableDisable argument, so every
        // TimePickerFragment hosted here must be created the way showChildFragment does it.
        return createTimeTriggerHandler(subject.requireArguments().readArgument(EnableDisable::class).getOrThrow())
    }

    private fun updateNotificationPermission() {
        ShortForegroundService.startCatching(
            context = fragment.requireContext(),
            work = UpdateIsNotificationPermissionGrantedDatabaseCommand()
        )
    }

    private fun toggleMinimumBrightness(context: Context) {
        ShortForegroundService.startCatching(
            context = context,
            work = ToggleSetScreenBrightnessToMinimumWhenOnDatabaseCommand()
        )
    }

    /**
     * The ExactAlarm action carries the mode, so granting the alarm permission opens the picker
     * for that same dimming or undimming trigger.
     */
    private fun showEnableFragment(action: PreferenceAction.ExactAlarm, context: Context) {
        showChildFragment(action.enableDisable)
    }

    override fun createFlow(subject: PermissionRequestFragment): PermissionRequestFragment.PermissionFlow {
        // getOrThrow fails fast when the PermissionRequestFragment was created without a
        // PreferenceAction argument.
        val action: PreferenceAction = subject.requireArguments().readArgument(PreferenceAction::class).getOrThrow()
        return when (action) {
            is ExactAlarm -> createEnableHandler(action)
            is PostNotifications -> {
                // This check satisfies the @RequiresApi on createNotificationHandler; below
                // TIRAMISU it throws IllegalStateException through error().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    createNotificationHandler(action)
                } else {
                    error("instantiating PostNotifications already requires Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU")
                }
            }
            is WriteSettings -> createBrightnessHandler(action)
        }
    }

    private val settingsStore get() = settingsHolder.value

    /**
     * Sets which schedule entry each mode edits: ENABLE (dimming) is stored under Sunset, and
     * DISABLE (undimming) under Sunrise.
     */
    private val EnableDisable.timeEvent: SchedulePrefKeys.ScheduleKey
        get() = when (this) {
            ENABLE -> SchedulePrefKeys.ScheduleKey.Sunset
            DISABLE -> SchedulePrefKeys.ScheduleKey.Sunrise
        }

    /**
     * Supplies the preference whose summary becomes the time dialog's title.
     */
    private val EnableDisable.preference: Preference
        get() = when (this) {
            ENABLE -> binding.sunset
            DISABLE -> binding.sunrise
        }

    /**
     * Each call builds a new helper, and its key and button text are computed once, when it is
     * created.
     */
    private fun createTimeTriggerHandler(mode: EnableDisable) = object : TimePickerFragment.TimePickerHelper {
        val scheduleKey = mode.timeEvent
        val buttonText = StringResource(
            when (mode) {
                ENABLE -> StringResourceIds.chooseDimmingLocation
                DISABLE -> StringResourceIds.chooseUndimmingLocation
            }
        )

        // A null time is passed to the database command unchanged.
        override fun saveTime(context: Context, time: LocalTime?) {
            ShortForegroundService.startCatching(
                context = context,
                work = PickTimeTriggerTimeDatabaseCommand(scheduleKey, time)
            )
        }

        override fun getTitle(context: Context): DialogTitle? {
            val preference = mode.preference
            // Returns null when the preference has no summary.
            return preference.summary?.let { DialogTitle.Text(CharSequenceLocalizable(it)) }
        }

        override suspend fun loadInitialTime(context: Context): LocalTime {
            // Suspends until the schedule store is available. Only a specific trigger time is
            // shown as it is stored; event-based and disabled triggers start the picker at the
            // current time.
            return when (val value = settingsStore.await().readValue(scheduleKey)) {
                is SchedulePrefKeys.ScheduleValue.SpecificTriggerTime -> value.time
                is SchedulePrefKeys.ScheduleValue.EventBasedTriggerTime -> LocalTime.now()
                is SchedulePrefKeys.ScheduleValue.DisabledTriggerTime -> LocalTime.now()
            }
        }

        override fun getNeutralAction(context: Context): DialogButton<TimePickerFragment>? {
            // The neutral button leaves the time choice and starts the location chooser for the
            // same mode.
            return DialogButton(buttonText) { _, _ -> chooseLocationFor(mode) }
        }
    }

    private fun chooseLocationFor(mode: EnableDisable) {
        val chooser: SolarTriggerPreferenceHandler = when (mode) {
            ENABLE -> locationBasedDimmingLocationChooser
            DISABLE -> locationBasedUnDimmingLocationChooser
        }
        // Launched on the provided scope because the service locator has to be awaited before the
        // chooser can run.
        coroutineScope.launch {
            // requireContext() runs when the coroutine starts, so it throws if the fragment has
            // been detached by then.
            val serviceLocator = fragment.requireContext().lazyWithServiceLocator { it }
            val localizer = Localizer.factory.forFragment(fragment)
            chooser.chooseLocation(localizer, serviceLocator.value.await())
        }
    }

    private fun showChildFragment(mode: EnableDisable) {
        fragment.childFragmentManager.beginTransaction()
            .run {
                // newFragmentTag gives each picker its own tag, so repeated requests add separate
                // child fragments; commit() schedules the transaction rather than running it at
                // once.
                add(
                    TimePickerFragment().also {
                        it.arguments = mode.toArguments()
                    },
                    newFragmentTag()
                )
            }
            .commit()
    }

    private fun createEnableHandler(action: ExactAlarm): ExactAlarmPermission {
        return ExactAlarmPermission({
            // The callback's parameter is cast to Context, so the permission class must pass a
            // Context here or the cast throws ClassCastException.
            showEnableFragment(action, it as Context)
        })
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun createNotificationHandler(action: PostNotifications): PostNotificationsPermission {
        return PostNotificationsPermission(
            {
                // Re-reads the notification permission and stores the result through a background
                // command.
                updateNotificationPermission()
            },
        )
    }

    private fun createBrightnessHandler(action: WriteSettings): WriteSettingsPermission {
        return WriteSettingsPermission(
            {
                // Same Context cast as the exact-alarm callback; the brightness toggle runs as a
                // background database command.
                toggleMinimumBrightness(it as Context)
            },
        )
    }
}
