package app.activeinstance

import app.db.entity.NotificationShortcutEntity
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object NotificationShortcutKeys {
    class NotificationShortcutFlow(private val upstream: Flow<NotificationShortcutEntity?>) : Flow<NotificationShortcutPersister.Value> {
        override suspend fun collect(collector: FlowCollector<NotificationShortcutPersister.Value>) {
            upstream.collect(NotificationShortcutCollector(collector))
        }
        private class NotificationShortcutCollector(private val downstream: FlowCollector<NotificationShortcutPersister.Value>) : FlowCollector<NotificationShortcutEntity?> {
            override suspend fun emit(value: NotificationShortcutEntity?) {
                // A missing entity or null value defaults to PRIMARY_ACTION_IS_ADJUST_ALPHA, so
                // every upstream emission produces exactly one non-null value.
                downstream.emit(value?.value ?: NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA)
            }
        }
    }
}
