package app.activeinstance

import app.db.Transaction
import app.db.entity.BooleanEntity
import app.db.entity.EntityDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The user preferences
 */
class LegacyUserPreferenceKeys(
    private val dao: EntityDao)
    : ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey>
{
    override suspend fun readValue(where: LegacyBooleanKey): Boolean =
        (dao.findByPrimaryKey(where.pk) as BooleanEntity?)?.value ?: where.default

    /**
     * Deletes the stored value, so the key reads as its default again.
     */
    override suspend fun deleteValue(transaction: Transaction, where: LegacyBooleanKey)
    {
        dao.deleteWithConnection(transaction, where.pk)
    }

    override suspend fun writeValue(transaction: Transaction, where: LegacyBooleanKey, value: Boolean)
    {
        dao.upsertWithConnection(transaction, BooleanEntity(where.pk, value))
    }

    @Suppress("UNCHECKED_CAST")
    override fun watchValue(where: LegacyBooleanKey): Flow<Boolean> =
        ChangeFlow(dao.observeByPrimaryKey(where.pk) as Flow<BooleanEntity?>, where)

    /**
     * Change flow - maps stored entities to their values, falling back to
     * the default of the key when there is none
     *
     * @param source The source flow
     * @param key The key
     */
    private class ChangeFlow(
        private val source: Flow<BooleanEntity?>,
        private val key: LegacyBooleanKey)
        : Flow<Boolean>
    {
        /**
         * Collector
         *
         * @param collector The source collector
         * @param key The key
         */
        private class ChangeCollector(
            private val collector: FlowCollector<Boolean>,
            private val key: LegacyBooleanKey)
            : FlowCollector<BooleanEntity?>
        {
            /**
             * A null entity means nothing is stored, so the key default is emitted. A stored value
             * is emitted as it is, e.g. a stored false stays false even when the default is true.
             */
            override suspend fun emit(value: BooleanEntity?) =
                collector.emit(value?.value ?: key.default)
        }

        override suspend fun collect(collector: FlowCollector<Boolean>) =
            source.collect(ChangeCollector(collector, key))
    }

    /**
     * Boolean key
     *
     * @property default The default value
     */
    enum class LegacyBooleanKey(
        internal val default: Boolean)
    {
        DoNotShowNotificationPermissionNagAgain(false),
        DisableAfterDeviceRestart(false),
        HasRatedApp(false),
        HideNotificationWhenOff(true),
        HideShakeHint(false),
        SetScreenBrightnessToMinimumWhenOn(false),
        TurnOnDimmerOnLowSystemBrightness(false),
        NotificationPermissionsGranted(false),
        ;

        /**
         * Each key is stored under its name.
         */
        internal val pk get() = BooleanEntity.BooleanEntityPk(name)
    }
}
