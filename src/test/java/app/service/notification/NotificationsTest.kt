/*
 * Builds each notification provider against the real application context and checks what reaches
 * the platform notification manager, read back through its Robolectric shadow. It covers the shake
 * service's notification, which is built and returned rather than posted. It covers the rate-app
 * prompt, posted and then removed by a dismiss action under the same id. It also covers the
 * exact-alarm permission prompt, which posts nothing until POST_NOTIFICATIONS is granted.
 */
package app.service.notification

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import scheduler.DimmerToggle
import app.locator.ClickActionProvider
import com.github.aldano.screenfilter.app.android.service.AppService
import app.notification.AlarmSettingsIntentFactory
import app.notification.NotificationChannelType
import app.settings.UnitSetting
import localizer.Localizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest
{
    private val app:Application = RuntimeEnvironment.getApplication()
    private val localizer = Localizer.factory.forContext(app)
    private val clicks = ClickActionProvider(app)
    private val manager = NotificationManagerCompat.from(app)
    // Shadow of the system notification manager that NotificationManagerCompat posts to, so tests
    // can look up posted notifications by id.
    private val posted = shadowOf(app.getSystemService(NotificationManager::class.java))

    // Reads a text extra as a String, or null when the key is absent.
    private fun Notification.text(key:String) = extras.getCharSequence(key)?.toString()

    @Test
    fun shakeServiceNotificationIsBuiltOnItsChannelAndOpensTheApp()
    {
        // getNotification only builds the notification and posts nothing, so the test inspects the
        // returned object.
        val built = ShakeServiceNotificationProvider(app,localizer,clicks).getNotification()
        val notification = built.notification

        assertEquals(NotificationChannelType.ShakeToEnableScreenDimmerService.notificationId(),built.notificationId())
        assertEquals("shake_to_enable_screen_dimmer",notification.channelId)
        assertEquals("Shake to turn the filter on",notification.text(Notification.EXTRA_TITLE))
        // The big text is compared with the string resource rather than a literal.
        assertEquals(app.getString(com.github.aldano.screenfilter.app.android.R.string.notification_shake_service_big_text),notification.text(Notification.EXTRA_BIG_TEXT))
        // The content intent must start an activity with ACTION_MAIN limited to this package,
        // which is how tapping it opens the app.
        val opened = shadowOf(notification.contentIntent)
        assertEquals(true,opened.isActivity)
        assertEquals(Intent.ACTION_MAIN,opened.savedIntent.action)
        assertEquals(app.packageName,opened.savedIntent.`package`)
    }

    @Test
    fun rateAppPromptIsPostedAndDismissRemovesIt()
    {
        // Granted first, because the alarm test below shows that nothing is posted without this
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val money = MoneyNotification(localizer,manager,clicks)
        val id = NotificationChannelType.BegForMoneyNotification.notificationId()

        money.show(app,MoneyNotification.Action.RateApp(UnitSetting()))
        val shown = posted.getNotification(id)
        assertEquals("ask_for_money",shown.channelId)
        assertEquals("Tap to rate the app",shown.text(Notification.EXTRA_TEXT))
        // Tapping the prompt goes to AppService rather than to an activity.
        assertEquals(AppService::class.java.name,shadowOf(shown.contentIntent).savedIntent.component!!.className)

        // Dismiss uses the same id, so it removes the prompt just posted.
        money.show(app,MoneyNotification.Action.Dismiss(UnitSetting()))
        assertNull(posted.getNotification(id))
    }

    @Test
    fun alarmPermissionPromptNeedsTheNotificationPermissionAndTellsTheDirection()
    {
        val notifier = AlarmPermissionNotifier.Companion.create(app,localizer,manager)
        val id = NotificationChannelType.RequestAlarmPermissionNotification.notificationId()

        // Without POST_NOTIFICATIONS, this call posts nothing.
        notifier.showAlarmPermissionNotification(DimmerToggle.EnableDisable.DISABLE,AlarmSettingsIntentFactory(app))
        assertNull(posted.getNotification(id))

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notifier.showAlarmPermissionNotification(DimmerToggle.EnableDisable.DISABLE,AlarmSettingsIntentFactory(app))
        val shown = posted.getNotification(id)
        assertEquals("Needed to turn the filter off at the scheduled time",shown.text(Notification.EXTRA_TEXT))
        // The DISABLE direction picks the text about turning the filter off. The tap opens the
        // system screen for granting exact alarms.
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",shadowOf(shown.contentIntent).savedIntent.action)
    }
}
