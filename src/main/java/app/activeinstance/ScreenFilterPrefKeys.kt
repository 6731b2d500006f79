package app.activeinstance

import app.db.Transaction
import app.db.entity.AbstractEntityDao
import app.db.entity.IntEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScreenFilterPrefKeys(private val dao: AbstractEntityDao) : ScreenFilterRepo<Int, ScreenFilterPrefKeys.ScreenFilterPrefKey> {
    override suspend fun readValue(where: ScreenFilterPrefKey): Int =
        (dao.findByPk(where.pk) as IntEntity?)?.value ?: where.defaultValue

    /**
     * Deletes the stored value, so the key reads as its default again.
     */
    override suspend fun deleteValue(transaction: Transaction, where: ScreenFilterPrefKey) {
        dao.deleteInTransaction(transaction, where.pk)
    }

    override suspend fun writeValue(transaction: Transaction, where: ScreenFilterPrefKey, value: Int) {
        dao.insertInTransaction(transaction, IntEntity(where.pk, value))
    }

    @Suppress("UNCHECKED_CAST")
    override fun watchValue(where: ScreenFilterPrefKey): Flow<Int> =
        RemainingTimeFlow(dao.observe(where.pk) as Flow<IntEntity?>, where)

    /**
     * The int settings, each stored under its name, with the value read while none is stored.
     */
    enum class ScreenFilterPrefKey(val defaultValue: Int) {
        MigrateFromSharedPreferencesVersion(0),
        ServiceToggledCount(0),
        ScreenFilterAlpha(50),
        ScreenFilterColor(0xFF000000.toInt()),
        ;

        internal val pk get() = IntEntity.Pk(name)
    }

    /**
     * A [Flow] which emits the value of each [IntEntity], or the key's default when it is null.
     */
    private class RemainingTimeFlow(
        private val source: Flow<IntEntity?>,
        private val prefKey: ScreenFilterPrefKey,
    ) : Flow<Int> {
        /**
         * A fresh collector wraps each downstream, so every collection maps independently and
         * holds no shared state.
         */
        override suspend fun collect(collector: FlowCollector<Int>): Unit =
            source.collect(RemainingTimeCollector(collector, prefKey))

        /**
         * Replaces each element by its value, or the key's default, before emitting it to the collector.
         */
        private class RemainingTimeCollector(
            private val collector: FlowCollector<Int>,
            private val prefKey: ScreenFilterPrefKey,
        ) : FlowCollector<IntEntity?> {
            // Emits exactly one Int per source element; a null element becomes the key's default
            // and is never skipped.
            override suspend fun emit(value: IntEntity?): Unit =
                collector.emit(value?.value ?: prefKey.defaultValue)
        }
    }
}
