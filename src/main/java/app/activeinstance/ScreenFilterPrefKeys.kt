package app.activeinstance

import app.db.entity.IntEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ScreenFilterPrefKeys {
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
