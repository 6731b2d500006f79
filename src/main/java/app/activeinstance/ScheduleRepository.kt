package app.activeinstance

import app.activeinstance.SchedulePrefKeys.ScheduleKey
import app.activeinstance.SchedulePrefKeys.ScheduleValue
import app.db.Transaction

/**
 * The schedule repository, with the writes the settings screen makes.
 */
class ScheduleRepository(private val repository:ScreenFilterRepo<ScheduleValue,ScheduleKey>):ScreenFilterRepo<ScheduleValue,ScheduleKey> by repository
{
    suspend fun pickSolarBasedTriggerLocation(
        atomicOperationScope:Transaction,
        scheduleRepoPk:ScheduleKey,
        sunBasedSchedule:ScheduleValue.SunBasedSchedule,
    ) = writeValue(atomicOperationScope,scheduleRepoPk,sunBasedSchedule)

    /**
     * The stored schedule of [scheduleRepoPk], as the sun-time location picker reads it.
     */
    suspend fun getSchedule(scheduleRepoPk:ScheduleKey):ScheduleValue = readValue(scheduleRepoPk)
}
