/*
 * Tests the schedule triggers through the app's real command path. Each pick sends a
 * PickTimeTriggerTimeDatabaseCommand through ShortForegroundService. runStartedCommands hands
 * every queued intent to one worker service instance, and the test then reads the stored schedule
 * from scheduleDao and the alarms from the shadow AlarmManager, matched by the request code of
 * each ShortcutAppEvent. nextAt and nextSunset compute the expected trigger times without app
 * code. setUp allows exact alarms before each test. Two tests disallow them to check the
 * notification asking for the permission and the row's permission dialog.
 */
package scheduler

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.activeinstance.SchedulePrefKeys.ScheduleKey
import app.activeinstance.SchedulePrefKeys.ScheduleValue
import app.di2.serviceLocator
import app.notification.NotificationChannelType
import app.permission.disclosure.PermissionRequestFragment
import app.settings.ExactAlarmPermission
import ca.rmen.sunrisesunset.SunriseSunset
import com.dalbenix.placepicker.MapStateHolder
import com.dalbenix.placepicker.PlacePickerActivity
import com.dalbenix.placepicker.PlacePickerResult
import com.github.aldano.androidlib.listitempickerdialog.ListItemPickerDialogActivity
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.mainpreference.EnableTriggerPicker
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.PickTimeTriggerTimeDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import java.time.LocalTime
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import localizer.Localizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import repo.getDimmerValue
import shortcuts.ShortcutAppEvent

@RunWith(RobolectricTestRunner::class)
class SchedulesTest
{
    private val app = RuntimeEnvironment.getApplication() as App
    private val alarmManager = app.getSystemService(AlarmManager::class.java)!!
    // lazy builds the locator on first use, inside a test rather than when the class is
    // constructed.
    private val locator by lazy {runBlocking {app.serviceLocator()}}

    internal class HostFragment:Fragment()
    {
        /**
         * The picker is created as a field, so it exists as soon as the fragment is built and
         * before the fragment is added.
         */
        val onAtSunset = EnableTriggerPicker(this)
    }

    class PermissionHost:AppCompatActivity(),PermissionRequestFragment.FlowProvider
    {
        // Counts how often ExactAlarmPermission calls its block, which is the point at which the
        // row goes on.
        var granted = 0
        override fun createFlow(property:PermissionRequestFragment) = ExactAlarmPermission {granted++}
    }

    // Each test starts with exact alarms allowed; the tests that need them disallowed set that
    // themselves.
    @Before
    fun setUp() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    /** Hands each command the app sent to ScreenDimmerWorkerService to the service. */
    private fun runStartedCommands()
    {
        // One service instance handles every queued intent; generateSequence drains the queue
        // until it gives null, and runBlocking lets each command finish before the next one runs.
        val service = Robolectric.buildService(ScreenDimmerWorkerService::class.java).create().get()
        generateSequence {shadowOf(app).nextStartedService}.forEach {runBlocking {service.handleStartCommand(it)}}
    }

    private fun pick(key:ScheduleKey,time:LocalTime?)
    {
        // A null time turns that schedule off, as the last step of the first test uses.
        ShortForegroundService.start(app,PickTimeTriggerTimeDatabaseCommand(key,time))
        runStartedCommands()
    }

    private fun stored(key:ScheduleKey) = runBlocking {locator.scheduleDao.readValue(key)}

    // single throws unless exactly one scheduled alarm carries the event's request code.
    private fun alarm(event:ShortcutAppEvent) =
        shadowOf(alarmManager).scheduledAlarms.single {shadowOf(it.operation).requestCode == event.requestCode}

    private fun nextAt(time:LocalTime):Long
    {
        val now = ZonedDateTime.now()
        // Today if the time is still ahead, otherwise tomorrow: at 21:00 a 22:00 trigger is today,
        // and at 23:10 it is tomorrow; an equal time goes to tomorrow because the check is strict.
        val day = if (time > now.toLocalTime()) now.toLocalDate() else now.toLocalDate().plusDays(1)
        return time.atDate(day).atZone(now.zone).toInstant().toEpochMilli()
    }

    // Computes the sunset for noon today and noon tomorrow in the default time zone, with index 1
    // of the result being sunset, and takes the first one still in the future.
    private fun nextSunset(lat:Double,lon:Double) = (0..1).map {days ->
        val noon = GregorianCalendar().apply {
            add(Calendar.DATE,days)
            set(Calendar.HOUR_OF_DAY,12); set(Calendar.MINUTE,0); set(Calendar.SECOND,0); set(Calendar.MILLISECOND,0)
        }
        SunriseSunset.getSunriseSunset(noon,lat,lon)[1].timeInMillis
    }.first {it > System.currentTimeMillis()}

    private fun idleUntil(done:()->Boolean)
    {
        val deadline = System.currentTimeMillis()+10_000
        while (!done() && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pickedTimesAreStoredAndTheOnAlarmIsSetExactlyAtTheNext2200()
    {
        // Sunset holds the "on" time and Sunrise the "off" time, as the ENABLE and DISABLE alarm
        // checks below show.
        pick(ScheduleKey.Sunset,LocalTime.of(22,0))
        pick(ScheduleKey.Sunrise,LocalTime.of(6,30))

        assertEquals(ScheduleValue.SpecificTriggerTime(LocalTime.of(22,0)),stored(ScheduleKey.Sunset))
        assertEquals(ScheduleValue.SpecificTriggerTime(LocalTime.of(6,30)),stored(ScheduleKey.Sunrise))
        val on = alarm(ShortcutAppEvent.ENABLE_DIMMER)
        assertEquals(nextAt(LocalTime.of(22,0)),on.triggerAtTime)
        assertEquals(AlarmManager.RTC_WAKEUP,on.type)
        // An RTC_WAKEUP alarm with WINDOW_EXACT shows that it was set as an exact wake-up alarm.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT,on.windowLengthMs)
        assertEquals(nextAt(LocalTime.of(6,30)),alarm(ShortcutAppEvent.DISABLE_DIMMER).triggerAtTime)

        // turning the "off" schedule off cancels its alarm
        pick(ScheduleKey.Sunrise,null)
        // Turning the Sunrise schedule off must leave only the "on" alarm.
        assertEquals(listOf(on.operation),shadowOf(alarmManager).scheduledAlarms.map {it.operation})
    }

    @Test
    fun theFiredAlarmTurnsTheDimmerOnAndSetsTheNextOne()
    {
        pick(ScheduleKey.Sunset,LocalTime.of(22,0))
        val fired = alarm(ShortcutAppEvent.ENABLE_DIMMER).operation!!
        // The fired alarm is cancelled first, so after handling the alarm lookup finds only the
        // newly set one.
        alarmManager.cancel(fired)

        // The PendingIntent's saved intent is what the alarm would deliver, and it must be aimed
        // at the worker service.
        val intent = shadowOf(fired).savedIntent
        assertEquals(ScreenDimmerWorkerService::class.java.name,intent.component!!.className)
        val service = Robolectric.buildService(ScreenDimmerWorkerService::class.java).create().get()
        runBlocking {service.handleStartCommand(intent)}

        assertEquals(ServiceEnabledPersister.Value.OnByUser,runBlocking {locator.dimSettingRepo().getDimmerValue()})
        // The next alarm is again at the coming 22:00.
        assertEquals(nextAt(LocalTime.of(22,0)),alarm(ShortcutAppEvent.ENABLE_DIMMER).triggerAtTime)
    }

    @Test
    fun aPlaceChosenForOnAtSunsetIsStoredAndTheAlarmIsSetAtItsSunset()
    {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(host,"host").commitNow()
        // chooseLocation is expected to start the list of places for a result from the host
        // activity.
        runBlocking {host.onAtSunset.chooseLocation(Localizer.factory.forFragment(host),locator)}

        // the list of places offers only a new place on the map while no sun time is stored
        val listRequest = shadowOf(activity).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ListItemPickerDialogActivity::class.java,listRequest).setup().get()
        val items = list.findViewById<RecyclerView>(R.id.list_items)!!
        // Measuring and laying out the RecyclerView makes it bind its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        items.measure(View.MeasureSpec.makeMeasureSpec(480,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(800,View.MeasureSpec.AT_MOST))
        items.layout(0,0,480,800)
        assertEquals(1,items.adapter!!.itemCount)
        items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The list's result is passed back to the host by hand, and the test then waits until the
        // host requests the map.
        shadowOf(activity).receiveResult(listRequest,shadowOf(list).resultCode,shadowOf(list).resultIntent)
        idleUntil {shadowOf(activity).peekNextStartedActivityForResult() != null}

        val mapRequest = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(PlacePickerActivity::class.java.name,mapRequest.component!!.className)
        val berlin = PlacePickerResult(52.52,13.405,MapStateHolder.AddressData("Berlin","Berlin, Germany"))
        // The chosen place returns as an OK result, and storing it goes through a worker command
        // that runStartedCommands runs.
        shadowOf(activity).receiveResult(mapRequest,Activity.RESULT_OK,berlin.putInto(Intent()))
        runStartedCommands()

        assertEquals(ScheduleValue.SunBasedSchedule(52.52,13.405,"Berlin"),stored(ScheduleKey.Sunset))
        // The alarm must match the sunset that the same library computes for the stored
        // coordinates.
        assertEquals(nextSunset(52.52,13.405),alarm(ShortcutAppEvent.ENABLE_DIMMER).triggerAtTime)
    }

    @Test
    fun withoutTheExactAlarmPermissionNoAlarmIsSetAndANotificationAsksForIt()
    {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // POST_NOTIFICATIONS is granted so that the request notification can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        pick(ScheduleKey.Sunset,LocalTime.of(22,0))

        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
        val asked = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(NotificationChannelType.RequestAlarmPermissionNotification.notificationId())
        // Tapping the notification must open the exact-alarm settings screen.
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",shadowOf(asked.contentIntent).savedIntent.action)
    }

    @Test
    fun theScheduleRowAsksForTheExactAlarmPermissionBeforeGoingOn()
    {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val controller = Robolectric.buildActivity(PermissionHost::class.java)
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        // The fragment takes its flow from the host activity, which implements FlowProvider.
        activity.supportFragmentManager.beginTransaction().add(PermissionRequestFragment(),"ask").commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",settings.action)
        // Nothing is granted while the settings screen is open.
        assertEquals(0,activity.granted)

        // back from the settings screen with the permission given, the row goes on
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The result comes back as CANCELED, yet granted rises to 1, so the flow checks whether
        // exact alarms are allowed rather than reading the result code.
        shadowOf(activity).receiveResult(settings,Activity.RESULT_CANCELED,null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1,activity.granted)
    }
}
