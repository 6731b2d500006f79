package com.github.aldano.screenfilter.app.android.worker

import app.activeinstance.SchedulePrefKeys
import app.db.Transaction
import app.di2.AppServiceLocator
import java.time.LocalTime

data class PickTimeTriggerTimeDatabaseCommand(
    private val scheduleRepoPk: SchedulePrefKeys.ScheduleKey,
    private val chosenTime:LocalTime?,
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:AppServiceLocator):suspend (Transaction)->Unit
    {
        val scheduleDao = serviceLocator.getScheduleDao()
        val scheduler = serviceLocator.scheduleTurningOnOrOffScreenDimmerCoroutineService()
        // A null time writes NoneSchedule, so the schedule has no trigger. Any other time is
        // stored as a SpecificTriggerTime.
        val writeValue = when(chosenTime)
        {
            null ->SchedulePrefKeys.ScheduleValue.NoneSchedule()
            else -> SchedulePrefKeys.ScheduleValue.SpecificTriggerTime(chosenTime)
        }
        // The DAO and value are resolved before the transaction. The returned lambda performs the
        // write and sets the alarms again.
        return { transaction ->
            scheduleDao.writeValue(
                transaction,
                scheduleRepoPk,
                writeValue,
            )
            // the alarms follow the new schedule
            scheduler.scheduleNextToggle()
        }
    }
}
