package app.activeinstance

import app.db.Transaction
import app.db.entity.ScheduleDaoBase
import app.db.entity.ScheduleEntity
import app.db.entity.ScheduleType
import java.time.LocalTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SchedulePrefKeys(private val dao: ScheduleDaoBase) : ScreenFilterRepo<SchedulePrefKeys.ScheduleValue, SchedulePrefKeys.ScheduleKey> {
  override suspend fun readValue(where: ScheduleKey): ScheduleValue =
    dao.find(where.pk)?.values?.let { ScheduleValue.parse(it) } ?: ScheduleValue.NoneSchedule()

  override suspend fun deleteValue(transaction: Transaction, where: ScheduleKey) {
    dao.delete(transaction, where.pk)
  }

  override suspend fun writeValue(transaction: Transaction, where: ScheduleKey, value: ScheduleValue) {
    dao.upsert(transaction, ScheduleEntity(where.pk, value.toValues()))
  }

  override fun watchValue(where: ScheduleKey): Flow<ScheduleValue> = SettingsFlow(dao.observe(where.pk))

  /**
   * The two schedules: when the dimmer turns off (sunrise) and when it turns on (sunset).
   */
  enum class ScheduleKey {
    Sunrise,
    Sunset,
    ;

    internal val pk get() = ScheduleEntity.Pk(name)
  }

  /**
   * What a schedule triggers on: nothing, a clock time, or the sun at a place. A row keeps all
   * columns; the ones a kind does not use hold midnight, null or an empty name.
   */
  sealed class ScheduleValue {
    /** The names the settings screen's controller knows the sun-based and the off schedule by. */
    typealias EventBasedTriggerTime = SunBasedSchedule
    typealias DisabledTriggerTime = NoneSchedule

    abstract fun toValues(): ScheduleEntity.Values

    class NoneSchedule : ScheduleValue() {
      override fun toValues() = ScheduleEntity.Values(ScheduleType.None, LocalTime.MIDNIGHT, null, null, "")
      override fun equals(other: Any?) = other is NoneSchedule
      override fun hashCode() = 0
      /** As the settings screen shows it. */
      override fun toString() = "Off"
    }

    data class SpecificTriggerTime(val localTime: LocalTime) : ScheduleValue() {
      /** The name the settings screen reads the time by. */
      val time: LocalTime get() = localTime

      override fun toValues() = ScheduleEntity.Values(ScheduleType.TimeBased, localTime, null, null, "")

      override fun toString() = "At $localTime"
    }

    data class SunBasedSchedule(val lat: Double, val lon: Double, val locationName: String) : ScheduleValue() {
      /** The names the sun-time location pickers read the place by. */
      val latitude: Double get() = lat
      val longitude: Double get() = lon
      val userFriendlyLocationName: String get() = locationName

      override fun toValues() = ScheduleEntity.Values(ScheduleType.SunBased, LocalTime.MIDNIGHT, lat, lon, locationName)

      override fun toString() = "By the sun in $locationName"
    }

    companion object {
      /**
       * A sun-based row without coordinates reads as no schedule.
       */
      fun parse(values: ScheduleEntity.Values): ScheduleValue = when (values.type) {
        ScheduleType.None -> NoneSchedule()
        ScheduleType.TimeBased -> SpecificTriggerTime(values.time)
        ScheduleType.SunBased -> {
          val lat = values.lat
          val lon = values.lon
          if (lat == null || lon == null) NoneSchedule() else SunBasedSchedule(lat, lon, values.locationName)
        }
      }
    }
  }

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
