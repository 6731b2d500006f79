/*
 * Builds a database command that saves a sun-based schedule location for one schedule key. Then,
 * in the same operation, it asks the dimmer scheduler to schedule its next toggle.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.activeinstance.SchedulePrefKeys.ScheduleKey as ScheduleRepoPk
import app.activeinstance.SchedulePrefKeys.ScheduleValue
import app.di2.AppServiceLocator

data class PickSolarBasedTriggerLocationDatabaseCommand(
    private val scheduleRepoPk: ScheduleRepoPk,
    private val lat: Double,
    private val lon: Double,
    private val locationName: String,
): DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator):
        AtomicOperation
    {
        val scheduleDao = serviceLocator.getScheduleDao()
        // Both services are fetched before the lambda is built, so the lambda only captures them.
        val scheduler = serviceLocator.scheduleTurningOnOrOffScreenDimmerCoroutineService()
        // Latitude, longitude and name are wrapped into one schedule value, taken as given with no
        // range check.
        val sunBasedSchedule = ScheduleValue.SunBasedSchedule(
            lat = lat,
            lon = lon,
            locationName = locationName,
        )
        return {
            // The location is written first, and only then is the next toggle scheduled. The write
            // gets the receiver scope, but the scheduler call does not.
            scheduleDao.pickSolarBasedTriggerLocation(
                atomicOperationScope = this,
                scheduleRepoPk = scheduleRepoPk,
                sunBasedSchedule = sunBasedSchedule,
            )
            // the alarms follow the new schedule
            scheduler.scheduleNextToggle()
        }
    }
}
