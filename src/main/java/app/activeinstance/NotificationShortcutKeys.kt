/*
 * Keeps one notification shortcut setting in a database row, keyed by an enum whose constant name
 * becomes the primary key. Reads and watched emissions both fall back to
 * PRIMARY_ACTION_IS_ADJUST_ALPHA when no value is found, so callers always get a value. Writes and
 * deletes run inside a Transaction the caller supplies.
 */
package app.activeinstance

import app.db.Transaction
import app.db.entity.NotificationShortcutDao
import app.db.entity.NotificationShortcutEntity
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationShortcutKeys(private val dao: NotificationShortcutDao) : ScreenFilterRepo<NotificationShortcutPersister.Value, NotificationShortcutKeys.NotificationShortcutKey> {
    /**
     * If get finds no row, the default is returned, so a read before any write yields
     * PRIMARY_ACTION_IS_ADJUST_ALPHA.
     */
    override suspend fun readValue(where: NotificationShortcutKey): NotificationShortcutPersister.Value =
        dao.get(where.pk)?.notificationShortcut ?: NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA

    override suspend fun deleteValue(transaction: Transaction, where: NotificationShortcutKey) {
        dao.delete(transaction, where.pk)
    }

    override suspend fun writeValue(transaction: Transaction, where: NotificationShortcutKey, value: NotificationShortcutPersister.Value) {
        // Upsert inserts or replaces the row for this key, so repeated writes keep one row per
        // key.
        dao.upsert(transaction, NotificationShortcutEntity(where.pk, value))
    }

    override fun watchValue(where: NotificationShortcutKey): Flow<NotificationShortcutPersister.Value> =
        NotificationShortcutFlow(dao.flow(where.pk))

    enum class NotificationShortcutKey {
        Singleton,
        ;

        // The key is the constant's name, so renaming Singleton would make reads look up a
        // different row and leave earlier data unread.
        internal val pk get() = NotificationShortcutEntity.Pk(name)
    }

    class NotificationShortcutFlow(private val upstream: Flow<NotificationShortcutEntity?>) : Flow<NotificationShortcutPersister.Value> {
        override suspend fun collect(collector: FlowCollector<NotificationShortcutPersister.Value>) {
            upstream.collect(NotificationShortcutCollector(collector))
        }
        private class NotificationShortcutCollector(private val downstream: FlowCollector<NotificationShortcutPersister.Value>) : FlowCollector<NotificationShortcutEntity?> {
            override suspend fun emit(value: NotificationShortcutEntity?) {
                // A null entity, as after a delete, emits the same default as readValue, so
                // watchers and readers agree.
                downstream.emit(value?.notificationShortcut ?: NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA)
            }
        }
    }
}
