/*
 * Checks ScreenDimmerScheduler against Robolectric's AlarmManager, with the default time zone
 * pinned to Berlin. The test's intent factory builds toggle and recompute broadcasts. It tells
 * them apart by action name, and tells ENABLE from DISABLE by request code. The tests check exact
 * RTC_WAKEUP alarms at the next clock time, and sun-based alarms whose times are computed with the
 * same sunrise/sunset library. They also check a non-waking recompute alarm at midnight when there
 * is no sunset, and that nothing is scheduled without exact-alarm permission.
 */
package app.billing

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import app.binding.AlarmScheduler
import app.binding.SolarEventsProvider
import app.logging.AndroidLoggerFactory
import ca.rmen.sunrisesunset.SunriseSunset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import scheduler.DimmerToggle.EnableDisable
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.GregorianCalendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ScreenDimmerSchedulerTest
{
    private val context = RuntimeEnvironment.getApplication()
    private val alarmManager = context.getSystemService(AlarmManager::class.java)!!
    private val zone = ZoneId.of("Europe/Berlin")
    // Saved so tearDown can restore the zone that was set before the test.
    private val defaultZone = TimeZone.getDefault()

    // The request code is the enum ordinal, so ENABLE and DISABLE get distinct PendingIntents. The
    // action names let a test read which kind of alarm was set.
    private val intents = object:EnableDisablePendingIntentFactory
    {
        override fun toggleDimmerIntent(enableDisable:EnableDisable) = intent("toggle",enableDisable)
        override fun recomputeSunTimesIntent(enableDisable:EnableDisable) = intent("recompute",enableDisable)
        private fun intent(action:String,enableDisable:EnableDisable) =
            PendingIntent.getBroadcast(context,enableDisable.ordinal,Intent(action),PendingIntent.FLAG_IMMUTABLE)
    }

    // A real alarm scheduler and solar-events provider sit behind the scheduler under test.
    private val scheduler = ScreenDimmerScheduler.factory.create(
        AlarmScheduler.factory.create(alarmManager,intents,AndroidLoggerFactory),
        SolarEventsProvider.factory.createProvider(),
        AndroidLoggerFactory.create("test"))

    @Before
    fun setUp()
    {
        // The scheduler and the GregorianCalendar values in the sun test both use this zone.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        // Exact alarms are allowed unless a test turns them off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    @After
    fun tearDown() = TimeZone.setDefault(defaultZone)

    // Builds a Berlin time in June 2024 on the given day.
    private fun at(day:Int,hour:Int,minute:Int = 0) = ZonedDateTime.of(2024,6,day,hour,minute,0,0,zone)

    // single() fails when there are zero alarms or more than one.
    private fun onlyAlarm() = shadowOf(alarmManager).scheduledAlarms.single()

    @Test
    fun timeTriggerSetsAnExactAlarmAtTheNextOccurrence()
    {
        val params = ScreenDimmerScheduler.Params(ScreenDimmerScheduler.Trigger.TimeOfDayTrigger(LocalTime.of(22,0)),EnableDisable.ENABLE)

        // At 21:00 the 22:00 trigger is still ahead, so it fires the same day.
        assertTrue(scheduler.schedule(at(1,21),params))
        assertEquals(at(1,22).toInstant().toEpochMilli(),onlyAlarm().triggerAtTime)
        assertEquals(AlarmManager.RTC_WAKEUP,onlyAlarm().type)
        assertEquals(ShadowAlarmManager.WINDOW_EXACT,onlyAlarm().windowLengthMs)

        // At 23:00 it has passed, so the alarm moves to the 2nd. Only one alarm remains, so
        // rescheduling replaces the old one.
        assertTrue(scheduler.schedule(at(1,23),params))
        assertEquals(at(2,22).toInstant().toEpochMilli(),onlyAlarm().triggerAtTime)
    }

    @Test
    fun sunTriggerSetsTheAlarmAtThePlacesSunsetOrNextSunrise()
    {
        val berlin = ScreenDimmerScheduler.Trigger.SunTrigger(52.52,13.405)
        // GregorianCalendar months start at 0, so 5 is June; noon is used as a date within each
        // day.
        val (sunrise2nd,_) = SunriseSunset.getSunriseSunset(GregorianCalendar(2024,5,2,12,0),52.52,13.405)
        val (_,sunset1st) = SunriseSunset.getSunriseSunset(GregorianCalendar(2024,5,1,12,0),52.52,13.405)

        assertTrue(scheduler.schedule(at(1,12),ScreenDimmerScheduler.Params(berlin,EnableDisable.ENABLE)))
        // ENABLE at noon is set for that evening's sunset.
        assertEquals(sunset1st.timeInMillis,onlyAlarm().triggerAtTime)

        // Turning off waits for the sunrise, which at noon has passed today.
        alarmManager.cancel(intents.toggleDimmerIntent(EnableDisable.ENABLE))
        // The ENABLE alarm was cancelled just before, because its different request code would
        // otherwise leave two alarms for onlyAlarm to find.
        assertTrue(scheduler.schedule(at(1,12),ScreenDimmerScheduler.Params(berlin,EnableDisable.DISABLE)))
        assertEquals(sunrise2nd.timeInMillis,onlyAlarm().triggerAtTime)
    }

    @Test
    fun withoutSunsetTheSunTimesAreRecomputedAtMidnight()
    {
        // Svalbard in June has no sunset: the alarm recomputes at the next midnight, without waking.
        val svalbard = ScreenDimmerScheduler.Trigger.SunTrigger(78.22,15.65)

        assertTrue(scheduler.schedule(at(1,12),ScreenDimmerScheduler.Params(svalbard,EnableDisable.ENABLE)))
        // The next midnight after noon on 1 June is 00:00 on the 2nd, Berlin time.
        assertEquals(at(2,0).toInstant().toEpochMilli(),onlyAlarm().triggerAtTime)
        // A plain RTC alarm does not wake the device.
        assertEquals(AlarmManager.RTC,onlyAlarm().type)
        // The recompute intent is scheduled, not the toggle intent.
        assertEquals("recompute",shadowOf(onlyAlarm().operation).savedIntent.action)
    }

    @Test
    fun withoutExactAlarmPermissionNoAlarmIsSet()
    {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val params = ScreenDimmerScheduler.Params(ScreenDimmerScheduler.Trigger.TimeOfDayTrigger(LocalTime.of(22,0)),EnableDisable.ENABLE)

        // schedule reports false when exact alarms are not allowed, and no alarm is left set.
        assertFalse(scheduler.schedule(at(1,21),params))
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
    }
}
