/*
 * Persists whether the screen filter service is enabled, in a single row that also holds the boot
 * id and the legacy disable-after-restart preference at write time. Reads and each watched
 * emission pass the row through toEnabledValue. When that returns null, defaultValue supplies the
 * values. Callers get the onOff of the result. Watching chains two adapters: EnabledFlow applies
 * the boot check, and then EnabledValueFlow extracts onOff.
 */
package app.activeinstance

import app.binding.BootIdGetter
import app.db.Transaction
import app.db.entity.ProcessDaoBase
import app.db.entity.ServiceEnabledEntity
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServiceEnabledKeys(
    private val dao: ProcessDaoBase,
    private val legacyUserPreferences: ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey>,
    private val bootIdGetter: BootIdGetter,
) : ScreenFilterRepo<ServiceEnabledPersister.Value, ServiceEnabledKeys.ServiceEnabledKey> {
  /**
   * Example: a row is written with the preference set during boot A and read during boot B.
   * toEnabledValue returns null, so the onOff of defaultValue() is returned.
   */
  override suspend fun readValue(where: ServiceEnabledKey): ServiceEnabledPersister.Value =
    (dao.find(where.pk)?.values?.let { toEnabledValue(it) } ?: defaultValue()).onOff

  override suspend fun deleteValue(transaction: Transaction, where: ServiceEnabledKey) {
    dao.delete(transaction, where.pk)
  }

  /**
   * Stores the value with the id of the current boot and the user's disable-after-restart
   * setting as they are now.
   */
  override suspend fun writeValue(transaction: Transaction, where: ServiceEnabledKey, value: ServiceEnabledPersister.Value) {
    // The preference is captured now, not at read time, so changing it later does not affect a
    // stored row until the next write.
    val values = ServiceEnabledEntity.ServiceEnabledValues(
      value,
      bootIdGetter.getBootId(),
      legacyUserPreferences.readValue(LegacyUserPreferenceKeys.LegacyBooleanKey.DisableAfterDeviceRestart),
    )
    dao.upsert(transaction, ServiceEnabledEntity(where.pk, values))
  }

  override fun watchValue(where: ServiceEnabledKey): Flow<ServiceEnabledPersister.Value> =
    EnabledValueFlow(EnabledFlow(dao.observe(where.pk), this))

  enum class ServiceEnabledKey {
    Singleton,
    ;

    internal val pk get() = ServiceEnabledEntity.ServiceEnabledPk(name)
  }

  class EnabledFlow(
      private val upstream: Flow<ServiceEnabledEntity?>,
      private val keys: ServiceEnabledKeys
  ) : Flow<ServiceEnabledEntity.ServiceEnabledValues> {
    override suspend fun collect(collector: FlowCollector<ServiceEnabledEntity.ServiceEnabledValues>) {
      upstream.collect(EnabledCollector(collector, keys))
    }

    private class EnabledCollector(
        private val downstream: FlowCollector<ServiceEnabledEntity.ServiceEnabledValues>,
        private val keys: ServiceEnabledKeys
    ) : FlowCollector<ServiceEnabledEntity?> {

      override suspend fun emit(value: ServiceEnabledEntity?) {
        // This is the same check as readValue, run on every upstream emission, so a watcher and a
        // reader of the same row see the same result.
        val enabledValue = value?.values?.let { keys.toEnabledValue(it) } ?: keys.defaultValue()
        downstream.emit(enabledValue)
      }
    }
  }

  class EnabledValueFlow(private val upstream: Flow<ServiceEnabledEntity.ServiceEnabledValues>) : Flow<ServiceEnabledPersister.Value> {
    override suspend fun collect(collector: FlowCollector<ServiceEnabledPersister.Value>) {
      upstream.collect(EnabledValueCollector(collector))
    }

    private class EnabledValueCollector(private val downstream: FlowCollector<ServiceEnabledPersister.Value>) : FlowCollector<ServiceEnabledEntity.ServiceEnabledValues> {
      override suspend fun emit(value: ServiceEnabledEntity.ServiceEnabledValues) {
        downstream.emit(value.onOff)
      }
    }
  }

  /**
   * Returns the stored values, or null for a record written during an earlier boot while the user
   * had disable-after-restart set, so the caller's default (off) applies.
   */
  private fun toEnabledValue(values: ServiceEnabledEntity.ServiceEnabledValues): ServiceEnabledEntity.ServiceEnabledValues? {
    // A row is dropped only when both conditions hold. With the preference unset, a row from any
    // boot is kept, and a row from the current boot is always kept.
    if (values.disableAfterDeviceRestart && values.bootId != bootIdGetter.getBootId()) return null
    return values
  }

  private fun defaultValue(): ServiceEnabledEntity.ServiceEnabledValues {
    return ServiceEnabledEntity.ServiceEnabledValues()
  }
}
