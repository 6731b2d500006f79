package com.github.aldano.screenfilter.app.android.activity

import android.hardware.Sensor
import android.os.Build
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.SwitchPreference
import com.github.aldano.androidlib.colorpreference.ColorPreference
import com.github.aldano.androidlib.core.getSensorManager
import com.github.aldano.androidlib.core.getStringCompat
import com.github.aldano.androidlib.seekbarpreferenceinline.InlineSeekBarWithFeedbackPreference
import com.github.aldano.androidlib.timepreference.CustomizedTimePreference
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.prop.getNullableValue
import com.github.aldano.lib.prop.listen
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.getApp
import com.github.aldano.screenfilter.app.android.persist.HideNotificationWhenOffPersister
import com.github.aldano.screenfilter.app.android.persist.HideShakeHintPersister
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister
import com.github.aldano.screenfilter.app.android.persist.SchedulePersister
import com.github.aldano.screenfilter.app.android.persist.SetScreenBrightnessToMinimumWhenOnPersister
import com.github.aldano.screenfilter.app.android.persist.ShakeToDimPersister
import com.github.aldano.screenfilter.app.android.persist.ShakeToRestorePersister
import com.github.aldano.screenfilter.app.android.persist.TurnOnDimmerOnLowSystemBrightness
import com.github.aldano.screenfilter.app.android.service.AppService
import com.github.aldano.screenfilter.app.android.service.EnableOrDisableScreenDimmerTask
import com.github.aldano.screenfilter.app.android.util.BillingClientFacade2

/**
 * Works as a function over the closeable scope. Each observer registered with listen() is added to
 * that scope, so closing it detaches them all. Change and click listeners are set on the
 * preferences directly and are not tracked by it.
 */
class CreatedPreferenceBindings(private val created: MainPreferencesFragment.Created):((CloseableGroup.AddCloseablesScope)->Unit)
{
    /**
     * Resolves every preference by its string key, then wires each one. Each run block registers
     * observers that refresh the pref when the service binds or unbinds or a persisted value
     * changes.
     */
    override fun invoke(thingsToClose: CloseableGroup.AddCloseablesScope)
    {
        // resolve preferences
        val serviceEnabledPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__service_enabled__key)) as SwitchPreference
        // A Kotlin cast to a non-null type throws if the key is missing from the screen or names a
        // different preference type. A bad key therefore fails here instead of at first use.
        val colorPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__color__key)) as ColorPreference
        val alphaPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__alpha__key)) as InlineSeekBarWithFeedbackPreference
        val shakeToDimPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__shake_to_dim__key)) as ListPreference
        val shakeToRestorePref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__shake_to_restore__key)) as ListPreference
        val hideShakeHintPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__hide_shake_to_restore_hint__key)) as CheckBoxPreference
        val setBrightnessZeroPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__set_screen_brightness_to_0_when_service_is_on__key)) as CheckBoxPreference
        val turnOnLowBrightnessPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__turn_on_service_when_screen_brightness_is_low__key)) as CheckBoxPreference
        val scheduleOnPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__schedule_screen_dimmer_on__key)) as CustomizedTimePreference
        val scheduleOffPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__schedule_screen_dimmer_off__key)) as CustomizedTimePreference
        // Left uncast because only base Preference members are used on it: the click listener and
        // summary.
        val proVersionPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__pro_version__key))
        val notificationShortcutPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__notification_shortcut__key)) as ListPreference
        val hideNotificationPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__hide_notification_when_service_is_off__key)) as CheckBoxPreference
        // Uncast. Only visibility and the click listener are touched on this pref.
        val quickSettingsPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__quick_settings_shortcut__key))
        val feedbackPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__feedback__key))
        val faqPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__faq__key))
        val forumsPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__forums__key))
        val discordPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__discord__key))
        val playStorePref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__play_store__key))
        val sharePref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__share__key))
        val moreAppsPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__more_apps__key))
        val privacyPolicyPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__privacy_policy__key))
        // Uncast. Only the summary and the click listener are set on it.
        val versionPref = created.fragment.findPreference(created.context.getStringCompat(R.string.pref__version__key))

        // service enabled
        run {

            // update serviceEnabledPref when shouldDimScreen changes
            val shouldDimScreen = getApp(created.context).created.getNullableValue()!!.shouldDimScreen
            // The !! throws if the app's created value is still null when these bindings run. The
            // listener registration goes into thingsToClose so that closing the scope detaches it
            // from shouldDimScreen.
            thingsToClose += listOf(shouldDimScreen).listen(observer = ServiceEnabledSyncListener(shouldDimScreen,serviceEnabledPref))

            // handle changes to serviceEnabledPref
            serviceEnabledPref.setOnPreferenceChangeListener(ServiceEnabledChangeListener(this))
        }

        // color
        run {

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundColorListener(colorPref))

            // persist value
            colorPref.setPersistenceStrategy(ColorPersistenceStrategy())
        }

        // darkness alpha
        run {

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundAlphaListener(alphaPref))

            // configure seek bar
            alphaPref.configure(AlphaConfigurer(this,thingsToClose))
        }

        // shake to dim
        run {

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundShakeToDimListener(shakeToDimPref))

            // show shake to dim only if device has accelerometer
            shakeToDimPref.isVisible = created.context.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null

            // sync pref with persisted value
            thingsToClose += listOf(ShakeToDimPersister).listen(observer = ShakeToDimPersistListener(this,shakeToDimPref))
            // The change listener also gets the pref itself, not just the bindings.
            shakeToDimPref.setOnPreferenceChangeListener(ShakeToDimChangeListener(this,shakeToDimPref))
        }

        // shake to restore
        run {

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundShakeToRestoreListener(shakeToRestorePref))

            // show shake to restore only if device has accelerometer
            shakeToRestorePref.isVisible = created.context.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null

            // sync pref with persisted value
            thingsToClose += listOf(ShakeToRestorePersister).listen(observer = ShakeToRestorePersistListener(this,shakeToRestorePref))
            // Like shake to dim, the change listener gets its own pref as well as the bindings.
            shakeToRestorePref.setOnPreferenceChangeListener(ShakeToRestoreChangeListener(this,shakeToRestorePref))
        }

        // hide shake hint
        run {

            // show summary with localized shake to restore text
            hideShakeHintPref.summary = created.context.getStringCompat(R.string.pref__hide_shake_to_restore_hint__summary,created.context.getStringCompat(R.string.app_service__shake_to_restore))

            // sync hideShakeHintPref isVisible with shakeToRestorePref isVisible
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundHintVisibilityListener(shakeToRestorePref))
            // Copies visibility from the shake-to-restore pref, so it must stay after that pref's
            // accelerometer check has set isVisible. Moving it earlier would copy the default
            // visibility instead of the sensor result.
            hideShakeHintPref.isVisible = shakeToRestorePref.isVisible

            // sync pref with persisted value
            thingsToClose += listOf(HideShakeHintPersister).listen(observer = HideShakeHintPersistListener(this,hideShakeHintPref))
            // Only the bindings are passed. The listener does not receive the checkbox.
            hideShakeHintPref.setOnPreferenceChangeListener(HideShakeHintChangeListener(this))
        }

        // set screen brightness to minimum when service is on
        run {

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundBrightnessListener(setBrightnessZeroPref))

            // sync pref with persisted value, also on resume
            thingsToClose += listOf(
                    SetScreenBrightnessToMinimumWhenOnPersister,
                    created.incrementOnResume)
                    .listen(observer = BrightnessPersistListener(this,setBrightnessZeroPref))

            // react to resume
            thingsToClose += listOf(created.incrementOnResume).listen(observer = IncrementOnResumeListener(this))

            // handle changes to pref
            setBrightnessZeroPref.setOnPreferenceChangeListener(BrightnessChangeListener(this))
        }

        // turn service on when screen brightness is low
        run {

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundLowBrightnessListener(turnOnLowBrightnessPref))

            // sync pref with persisted value
            thingsToClose += listOf(TurnOnDimmerOnLowSystemBrightness).listen(observer = LowBrightnessPersistListener(this,turnOnLowBrightnessPref))

            // handle changes to pref
            turnOnLowBrightnessPref.setOnPreferenceChangeListener(LowBrightnessChangeListener(this))
        }

        // schedule
        for (enableDisable in EnableOrDisableScreenDimmerTask.EnableDisable.values())
        {
            // The when is an exhaustive expression over EnableDisable. A new enum value will not
            // compile until it is mapped to a time pref here and to a persister below.
            val timePref = when(enableDisable)
            {
                // The ENABLE schedule drives the "on" time pref.
                EnableOrDisableScreenDimmerTask.EnableDisable.ENABLE -> scheduleOnPref
                // The DISABLE schedule drives the "off" time pref.
                EnableOrDisableScreenDimmerTask.EnableDisable.DISABLE -> scheduleOffPref
            }

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ScheduleTimeSyncListener(timePref))
            // This must pair each direction with the same-direction persister as the time pref
            // above. Otherwise the on time would be read from and written to the off schedule.
            val persister = when(enableDisable)
            {
                // Persisted ENABLE schedule, paired with the on time pref above.
                EnableOrDisableScreenDimmerTask.EnableDisable.ENABLE -> SchedulePersister.ENABLE
                // Persisted DISABLE schedule, paired with the off time pref above.
                EnableOrDisableScreenDimmerTask.EnableDisable.DISABLE -> SchedulePersister.DISABLE
            }

            // sync time pref with persisted schedule
            thingsToClose += listOf(persister).listen(observer = ScheduleFirstListener(timePref,persister,this,scheduleOnPref,scheduleOffPref,thingsToClose))
            // A second observer on the same persister. Both receive both schedule prefs and the
            // closeable scope, and each registration is closed separately with the group.
            thingsToClose += listOf(persister).listen(observer = ScheduleSecondListener(timePref,persister,this,scheduleOnPref,scheduleOffPref,thingsToClose))

            // persist preference when time changes
            timePref.setOnPreferenceChangeListener(ScheduleChangeListener(persister,enableDisable,this,scheduleOnPref,scheduleOffPref,thingsToClose))
        }

        // quick settings shortcut
        run {

            // quick settings shortcut is only available on SDK versions >= 24
            quickSettingsPref.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

            // handle clicks
            quickSettingsPref.setOnPreferenceClickListener(QuickSettingsClickListener(this))

            // update pref when service binds or unbinds
            thingsToClose += listOf(AppService.isBound).listen(observer = ServiceBoundQuickSettingsListener(quickSettingsPref))
        }

        // notification shortcut
        run {

            // restore pref value from persister
            notificationShortcutPref.value = NotificationShortcutPersister.get(created.context).persistedValue.toString()
            // Set after value, because entry is the label that matches the current value. If the
            // persisted value's string is not among the entry values, entry is null and the
            // summary is empty.
            notificationShortcutPref.summary = notificationShortcutPref.entry

            // persist value entered into pref
            notificationShortcutPref.setOnPreferenceChangeListener(NotificationShortcutChangeListener(this,notificationShortcutPref))

            // sync hide notification pref with persisted value
            thingsToClose += listOf(HideNotificationWhenOffPersister).listen(observer = HideNotificationPersistListener(this,hideNotificationPref))
            // Registered after the persister observer, so edits made through the checkbox go
            // through this listener.
            hideNotificationPref.setOnPreferenceChangeListener(HideNotificationChangeListener(this))
        }

        // get BillingClient singleton
        val facade = BillingClientFacade2.instance(created.context)

        // pro version
        run {

            // update pref once listings are loaded
            thingsToClose += facade.doWhenListingsLoaded(ProVersionListingsListener(this,proVersionPref))

            // handle clicks on pro version pref
            proVersionPref.setOnPreferenceClickListener(ProVersionClickListener(this,thingsToClose,facade))

            // update pref when remaining time or service binding changes
            thingsToClose += listOf(
                    RemainingTimePersister,
                    AppService.isBound)
                    .listen(observer = ProVersionStateListener(this,proVersionPref))
        }

        // play store shortcut
        run {

            // handle clicks on play store pref
            playStorePref.setOnPreferenceClickListener(PlayStoreClickListener(this,playStorePref))
        }

        // share shortcut
        run {

            // handle clicks on share pref
            sharePref.setOnPreferenceClickListener(ShareClickListener(this))
        }

        // more apps pref
        run {

            // handle clicks on more apps pref
            moreAppsPref.setOnPreferenceClickListener(MoreAppsClickListener(this,moreAppsPref))
        }

        // feedback pref
        run {

            // handle clicks on feedback pref
            feedbackPref.setOnPreferenceClickListener(FeedbackClickListener(this))
        }

        // faq pref
        run {

            // handle clicks on faq pref
            faqPref.setOnPreferenceClickListener(FaqClickListener(this,faqPref))
        }

        // privacy policy pref
        run {

            // handle clicks on privacy policy pref
            privacyPolicyPref.setOnPreferenceClickListener(PrivacyPolicyClickListener(this,facade,privacyPolicyPref))
        }

        // forums pref
        run {

            // handle clicks on forums pref
            forumsPref.setOnPreferenceClickListener(ForumsClickListener(this,forumsPref))
        }

        // discord pref
        run {

            // handle clicks on discord pref
            discordPref.setOnPreferenceClickListener(DiscordClickListener(this,discordPref))
        }

        // version pref
        run {

            // populate version preference with the version name
            versionPref.summary = "1.8.9-release (7e64a09)"

            // handle clicks on version pref
            versionPref.setOnPreferenceClickListener(VersionClickListener(this,versionPref))
        }
    }
}
