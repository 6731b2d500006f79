/*
 * Adapts a flow of nullable KeyedEntity rows into a flow of their threshold levels, one emission
 * per upstream emission.
 */
package app.activeinstance

import app.db.entity.KeyedEntity
import app.db.entity.ShakeDimmerLevel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ScreenFilterKeys {
    class ScreenFilterFlow(private val upstream: Flow<KeyedEntity?>) : Flow<ShakeDimmerLevel?> {
        override suspend fun collect(collector: FlowCollector<ShakeDimmerLevel?>) {
            upstream.collect(ScreenFilterCollector(collector))
        }

        private class ScreenFilterCollector(private val downstream: FlowCollector<ShakeDimmerLevel?>) : FlowCollector<KeyedEntity?> {
            override suspend fun emit(value: KeyedEntity?) {
                // A missing row gives a null level, and null is passed on with no default
                // substituted.
                val dimmerLevel = value?.threshold
                downstream.emit(dimmerLevel)
            }
        }
    }
}
