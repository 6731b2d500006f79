package app.activeinstance

import app.db.entity.ScheduleEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object SchedulePrefKeys {
  class SettingsFlow(private val upstream: Flow<ScheduleEntity?>) : Flow<ScheduleValue> {
    override suspend fun collect(collector: FlowCollector<ScheduleValue>) {
      upstream.collect(SettingsCollector(collector))
    }

    private class SettingsCollector(private val downstream: FlowCollector<ScheduleValue>) : FlowCollector<ScheduleEntity?> {
      override suspend fun emit(value: ScheduleEntity?) {
        // A null entity or null values becomes NoneSchedule, so each upstream emission yields
        // exactly one ScheduleValue.
        val scheduleValue = value?.values?.let { ScheduleValue.parse(it) } ?: ScheduleValue.NoneSchedule()
        downstream.emit(scheduleValue)
      }
    }
  }
}
