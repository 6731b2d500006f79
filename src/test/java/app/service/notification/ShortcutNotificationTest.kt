/*
 * Runs the foreground notification's shortcuts end to end on Robolectric with the app's own
 * service locator. Before each test, bind targets are stubbed and the accessibility service is
 * created and connected. Database commands run through the screen dimmer worker then really switch
 * the overlay and repost the notification. Helpers run work through background and poll with
 * awaitUntil and afterCommands, because channel, content and overlay changes arrive
 * asynchronously. The tests cover three things: the custom shortcut row lowering the filter and
 * turning it off, the toggle mode's actions with hide-when-off removal, and the settings row that
 * requests POST_NOTIFICATIONS and records the answer.
 */
package app.service.notification

import com.github.aldano.screenfilter.app.android.testing.awaitUntil
import com.github.aldano.screenfilter.app.android.testing.background
import com.github.aldano.screenfilter.app.android.testing.afterCommands
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.preference.CheckBoxPreference
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.activity.SettingsActivity
import com.github.aldano.screenfilter.app.android.mainpreference.MainPreferencesFragment
import org.robolectric.shadows.ShadowDialog
import android.os.Binder
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.activeinstance.ScreenFilterAlpha
import app.activeinstance.watchUnit
import app.config.IdResourceIds
import app.config.LayoutIds
import app.di2.serviceLocator
import app.locator.ClickActionProvider
import app.notification.NotificationChannelType
import com.github.aldano.screenfilter.app.android.ipc.AppServiceWatchDogObservedService
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.service.AppBindCoroutineServiceRunnerService
import com.github.aldano.screenfilter.app.android.service.AppService
import com.github.aldano.screenfilter.app.android.worker.DatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetNotificationShortcutModeDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand.ToggleMode
import com.github.aldano.screenfilter.app.android.worker.UpdateIsNotificationPermissionGrantedDatabaseCommand
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ShortcutNotificationTest
{
    private val app = RuntimeEnvironment.getApplication()
    private val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
    // Every state of the foreground notification is posted under this one id; the tests tell the
    // states apart by channel.
    private val id = NotificationChannelType.ForegroundNotification.notificationId()

    // Sends a command directly to the screen dimmer worker inside background.
    private fun run(command:DatabaseCommand) = background {app.serviceLocator().screenDimmerWorker.doWork(command)}

    // The cast expects the filter repository to hold a ScreenFilterAlpha under the Unit key;
    // anything else fails the test.
    private fun alpha() = background {(app.serviceLocator().filterRepository.readValue(Unit) as ScreenFilterAlpha).alpha}

    // Reads the first value the watched filter state emits.
    private fun isOn() = background {app.serviceLocator().screenFilterRepo.watchUnit().first().isEnabled}

    // Views added to the window manager; the dimmer's overlay is among them.
    private fun overlays():List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    /** The shown notification, once it is on [channel] and [built] as expected. */
    private fun shown(channel:String,built:(Notification)->Boolean = {true}):Notification = awaitUntil {posted.getNotification(id)?.takeIf {it.channelId == channel && built(it)}}

    // Whether the app has recorded the notification permission as granted, read from the legacy
    // preferences.
    private fun isRecorded() = background {app.serviceLocator().legacyUserPreferences.readValue(LegacyBooleanKey.NotificationPermissionsGranted)}

    // Granting changes only the platform state; the command that follows updates the app's own
    // record of it.
    private fun allowNotifications()
    {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        run(UpdateIsNotificationPermissionGrantedDatabaseCommand())
    }

    /** The accessibility service, connected. */
    @Before
    fun startTheService()
    {
        // Registering a binder for each of these components lets Robolectric complete the app's
        // bindService calls to them.
        for (bound in listOf(AppService::class.java,AppServiceWatchDogObservedService::class.java,AppBindCoroutineServiceRunnerService::class.java))
        {
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app,bound),Binder())
        }
        // The watchdog service is only created here, not started.
        Robolectric.buildService(AppServiceWatchDogObservedService::class.java).create()
        // Connects the accessibility service by calling its onServiceConnected through reflection.
        ReflectionHelpers.callInstanceMethod<Unit>(Robolectric.buildService(AppService::class.java).create().get(),"onServiceConnected")
        // Blocks until the app sees the accessibility service as bound, so no test starts from the
        // disconnected state.
        awaitUntil {background {app.serviceLocator().accessibilityBindingMonitor.isBound()}.takeIf {it}}
    }

    @Test
    fun theShortcutsLowerTheFilterAndTurnItOff()
    {
        allowNotifications()
        // The notification must stay up while the dimmer is off, so the last check can find it on
        // the off channel.
        run(SetBooleanDatabaseCommand(LegacyBooleanKey.HideNotificationWhenOff,false))
        // the shake hint is another overlay while the dimmer is on
        run(SetBooleanDatabaseCommand(LegacyBooleanKey.HideShakeHint,true))
        // Turning the dimmer on moves the notification to the on channel.
        run(ToggleServiceDatabaseCommand(ToggleMode.OnByUser))
        val notification = shown("shortcut_service_is_on")
        // In this default mode, the on notification uses the custom shortcut layout, and Open is
        // its only action.
        assertEquals(LayoutIds.recordState,notification.contentView.layoutId)
        assertEquals(listOf("Open"),notification.actions.map {it.title.toString()})
        // Inflates the RemoteViews into a real view tree so its buttons can be clicked.
        val buttons = notification.contentView.apply(app,FrameLayout(app))!!

        val before = alpha()
        buttons.findViewById<View>(IdResourceIds.incrementBrightness)!!.performClick()
        // The expected alpha is one step lower. For example, 60 with a step of 10 would become 50.
        val lowered = before-ClickActionProvider.ALPHA_STEP
        afterCommands {alpha().takeIf {it == lowered}}
        // The overlay's drawable alpha is the percentage scaled to 0..255 and rounded. For
        // example, 50 gives round(127.5) = 128. singleOrNull also requires the overlay to be the
        // only view, which is why the shake hint was hidden.
        awaitUntil {overlays().singleOrNull()?.takeIf {(it.background as ColorDrawable).alpha == Math.round(lowered*255/100f)}}

        // In this layout, this button turns the dimmer off.
        buttons.findViewById<View>(IdResourceIds.manuallyChangeBrightness)!!.performClick()
        afterCommands {isOn().takeIf {!it}}
        // This succeeds only because HideNotificationWhenOff was cleared above.
        shown("shortcut_service_is_off")
    }

    @Test
    fun theModeChoosesTheShortcutsAndTheNotificationGoesWhenTheDimmerIsOff()
    {
        allowNotifications()
        // In this mode the primary action toggles the service: there is no custom view, and an
        // On/off action sits beside Open.
        run(SetNotificationShortcutModeDatabaseCommand(NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_TOGGLE_SERVICE))
        run(ToggleServiceDatabaseCommand(ToggleMode.OnByUser))
        // the mode's change may reach the notification after the dimmer's
        val notification = shown("shortcut_service_is_on") {it.contentView == null}
        assertEquals(listOf("Open","On/off"),notification.actions.map {it.title.toString()})

        // "hide notification when off" is ticked at first: tapping the notification turns the
        // dimmer off and the notification goes, five seconds later
        notification.contentIntent.send()
        // The tap goes through the content intent, after which the dimmer must read as off.
        afterCommands {isOn().takeIf {!it}}
        // Fifteen seconds leaves room beyond the five-second delay before the notification is
        // removed.
        awaitUntil(seconds = 15) {true.takeIf {posted.getNotification(id) == null}}
    }

    @Test
    fun withoutThePermissionTheRowAsksForItAndTheAnswerIsRecorded()
    {
        // Android 13 on: without the permission, notifications are off for the app
        posted.setNotificationsEnabled(false)
        // The settings screen is fully set up so its preference fragment is attached and filled
        // in.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MainPreferencesFragment>().single()
        val row = fragment.findPreference<CheckBoxPreference>(app.getString(R.string.pref__notification_permission__key))!!
        // The row becomes enabled and visible asynchronously, so the test waits for both.
        awaitUntil {row.takeIf {it.isEnabled && it.isVisible}}
        assertEquals(false,row.isChecked)
        // Waits for queued commands to settle before the row is used.
        afterCommands {true}

        row.performClick()
        // Clicking the row shows a dialog; its positive button starts the permission request.
        awaitUntil {ShadowDialog.getLatestDialog() as AlertDialog?}.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val asked = awaitUntil {shadowOf(activity).lastRequestedPermission}
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),asked.requestedPermissions.toList())
        // Asking alone records nothing.
        assertEquals(false,isRecorded())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        posted.setNotificationsEnabled(true)
        // The grant is delivered back to the activity with the same request code and permissions.
        // The app must then record it, which the last line waits for.
        activity.onRequestPermissionsResult(asked.requestCode,asked.requestedPermissions,intArrayOf(PackageManager.PERMISSION_GRANTED))
        afterCommands {isRecorded().takeIf {it}}
    }
}
