/*
 * Simulates device reboots and checks what the app restores. The first test sends BOOT_COMPLETED
 * and watches the shortcut notification with the hide-while-off setting cleared and then set. The
 * second models a full restart as a Running pair of service and settings screen: restart tears
 * both down, raises the global boot count, broadcasts BOOT_COMPLETED and starts a fresh pair, and
 * the test checks the stay-off-after-restart box through the stored dimmer state, the switch row
 * and the accessibility overlays.
 */
package com.github.aldano.screenfilter.app.android.service

import com.github.aldano.screenfilter.app.android.testing.connectAppService
import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.di2.serviceLocator
import app.notification.NotificationChannelType
import com.github.aldano.screenfilter.app.android.activity.SettingsActivity
import com.github.aldano.screenfilter.app.android.testing.afterCommands
import com.github.aldano.screenfilter.app.android.testing.awaitUntil
import com.github.aldano.screenfilter.app.android.testing.background
import com.github.aldano.screenfilter.app.android.testing.takeIfBound
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class BootCompletedBroadcastReceiverTest
{
    private val app = RuntimeEnvironment.getApplication()
    // The shadow records the notifications the app posts, looked up by id.
    private val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val id = NotificationChannelType.ShortcutNotification.notificationId()

    // Blocks until the setting is written on the IO dispatcher.
    private fun hideWhenOff(hide:Boolean) = runBlocking(Dispatchers.IO) {
        app.serviceLocator().screenDimmerWorker.doWork(SetBooleanDatabaseCommand(LegacyBooleanKey.HideNotificationWhenOff,hide))
    }

    @Test
    fun afterBootTheShortcutNotificationComesBackUnlessItIsHiddenWhileOff()
    {
        // Without this permission the notification could not be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        hideWhenOff(false)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Waits until a notification with the shortcut id is posted.
        awaitUntil {posted.getNotification(id)}

        // with the dimmer off and "hide notification when off" ticked, the notification goes
        hideWhenOff(true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // true.takeIf turns the condition into a non-null value awaitUntil can wait on.
        awaitUntil {true.takeIf {posted.getNotification(id) == null}}
    }

    // Holds the two controllers that restart must tear down.
    private class Running(val service:ServiceController<AppService>,val settings:ActivityController<SettingsActivity>)

    /** The app's start with the accessibility service connected, and its settings screen. */
    private fun start():Running
    {
        // The service is connected before the screen is set up, as on a real start.
        return Running(connectAppService(),Robolectric.buildActivity(SettingsActivity::class.java).setup())
    }

    /** The process ends, the boot count rises, BOOT_COMPLETED comes and the app starts again. */
    private fun restart(running:Running):Running
    {
        // Runs the activity's lifecycle down in Android's order: pause, stop, destroy.
        running.settings.pause().stop().destroy()
        running.service.unbind().destroy()
        // Raises Settings.Global.BOOT_COUNT by one, from 0 when it was never set, as a real reboot
        // would.
        Settings.Global.putInt(app.contentResolver,Settings.Global.BOOT_COUNT,Settings.Global.getInt(app.contentResolver,Settings.Global.BOOT_COUNT,0)+1)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // A fresh service and screen, so nothing from the earlier run is reused.
        return start()
    }

    // Looked up through the pair's current activity, so it follows each restart.
    private fun <T:Preference> Running.row(key:String) = settings.get().supportFragmentManager.fragments
        .filterIsInstance<PreferenceFragmentCompat>().single().findPreference<T>(key)!!

    /** The row once the screen has bound it and it [shows] what is awaited. */
    private fun Running.boundRow(key:String,shows:(TwoStatePreference) -> Boolean = {true}) =
        afterCommands {row<TwoStatePreference>(key).takeIfBound()?.takeIf(shows)}

    // Only accessibility-overlay windows count, leaving out other windows the app adds.
    private fun filterWindows():List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
        .filter {(it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY}

    // Reads the stored on/off state of the dimmer.
    private fun dimmerOn() = background {app.serviceLocator().screenFilterRepo.readValue(Unit).isEnabled}

    @Test
    fun stayOffAfterRestartTurnsTheDimmerOffAtTheNextBootOnlyWhileTicked()
    {
        var running = start()
        // the first start's migration turns the dimmer on, the older app's default
        afterCommands {running.row<TwoStatePreference>("pref__service_enabled").takeIf {it.isChecked && it.isEnabled}}
        // Hiding the shake hint leaves the filter as the only overlay, so exactly one window is
        // expected.
        background {app.serviceLocator().screenDimmerWorker.doWork(SetBooleanDatabaseCommand(LegacyBooleanKey.HideShakeHint,true))}
        awaitUntil {filterWindows().takeIf {it.size == 1}}

        running.boundRow("pref__disable_after_device_restart").performClick()
        afterCommands {running.row<CheckBoxPreference>("pref__disable_after_device_restart").takeIf {it.isChecked}}
        running = restart(running)
        // After the restart with the box ticked, the dimmer is off in the database, the switch
        // unchecked but still enabled because the service is connected, and no filter window is
        // up.
        afterCommands {true.takeIf {!dimmerOn() && running.row<TwoStatePreference>("pref__service_enabled").let {!it.isChecked && it.isEnabled} && filterWindows().isEmpty()}}

        // unticked, the dimmer that is turned on stays on through the next restart; the new
        // screen's row shows its stored value before it is clicked
        running.boundRow("pref__disable_after_device_restart") {it.isChecked}.performClick()
        afterCommands {running.row<CheckBoxPreference>("pref__disable_after_device_restart").takeIf {!it.isChecked}}
        // Turns the dimmer back on through the switch row.
        running.boundRow("pref__service_enabled").performClick()
        afterCommands {true.takeIf {dimmerOn()}}
        running = restart(running)
        // With the box unticked, the dimmer, the switch and the single filter window must all
        // survive the restart.
        afterCommands {true.takeIf {dimmerOn() && running.row<TwoStatePreference>("pref__service_enabled").isChecked && filterWindows().size == 1}}
    }
}
