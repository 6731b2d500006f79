package scheduler

import app.activeinstance.SchedulePrefKeys.ScheduleKey
import app.activeinstance.SchedulePrefKeys.ScheduleValue
import app.activeinstance.ScreenFilterRepo
import app.billing.ScreenDimmerScheduler
import app.binding.AlarmScheduler
import app.binding.Clock
import app.logging.Logger
import app.notification.AlarmSettingsIntentFactory
import app.service.notification.AlarmPermissionNotifier
import scheduler.DimmerToggle.EnableDisable

/**
 * Sets the alarms that turn the dimmer on at the "on" schedule and off at the "off" schedule,
 * from what the schedule repository holds; a schedule that is off cancels its alarm. An alarm that
 * cannot be set for want of the exact-alarm permission is told with a notification that asks for it.
 */
class ScheduleTurningOnOrOffScreenDimmerCoroutineService(
    private val schedules:ScreenFilterRepo<ScheduleValue,ScheduleKey>,
    private val screenDimmerScheduler:ScreenDimmerScheduler,
    private val alarmScheduler:AlarmScheduler,
    private val clock:Clock,
    private val logger:Logger,
    private val alarmPermissionNotifier:AlarmPermissionNotifier,
    private val alarmSettingsIntentFactory:AlarmSettingsIntentFactory,
)
{
    suspend fun scheduleNextToggle()
    {
        schedule(ScheduleKey.Sunset,EnableDisable.ENABLE)
        schedule(ScheduleKey.Sunrise,EnableDisable.DISABLE)
    }

    /**
     * Computes the next times again, e.g. after a sun-based alarm found no sun event.
     */
    suspend fun refresh() = scheduleNextToggle()

    private suspend fun schedule(key:ScheduleKey,enableDisable:EnableDisable)
    {
        val trigger = when (val value = schedules.readValue(key))
        {
            is ScheduleValue.NoneSchedule -> null
            is ScheduleValue.SpecificTriggerTime -> ScreenDimmerScheduler.Trigger.TimeOfDayTrigger(value.localTime)
            is ScheduleValue.SunBasedSchedule -> ScreenDimmerScheduler.Trigger.SunTrigger(value.lat,value.lon)
        }
        logger.log {"schedule($key, $enableDisable) = $trigger"}
        if (trigger == null)
        {
            alarmScheduler.cancel(enableDisable)
        }
        else if (!screenDimmerScheduler.schedule(clock.zonedTime,ScreenDimmerScheduler.Params(trigger,enableDisable)))
        {
            alarmPermissionNotifier.showAlarmPermissionNotification(enableDisable,alarmSettingsIntentFactory)
        }
    }
}
