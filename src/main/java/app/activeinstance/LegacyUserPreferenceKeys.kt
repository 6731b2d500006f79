package app.activeinstance

import app.db.entity.BooleanEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The user preferences
 */
internal class LegacyUserPreferenceKeys
{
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
    sealed class LegacyBooleanKey(
        internal val default: Boolean)
}
