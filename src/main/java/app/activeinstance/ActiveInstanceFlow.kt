/*
 * Turns a stream of nullable remaining-time entities into a stream of their values. Each
 * collection wraps the downstream collector so that every entity is mapped as it arrives.
 */
package app.activeinstance

import app.db.entity.RemainingTimeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveInstanceFlow(private val flow: Flow<RemainingTimeEntity?>) :
	Flow<RemainingTimeEntity.Values?> {
	override suspend fun collect(collector: FlowCollector<RemainingTimeEntity.Values?>) =
		flow.collect(ActiveInstanceFlowCollector(collector))

	private class ActiveInstanceFlowCollector(private val collector: FlowCollector<RemainingTimeEntity.Values?>) :
		FlowCollector<RemainingTimeEntity?> {
		// A null entity reaches the downstream collector as null.
		override suspend fun emit(value: RemainingTimeEntity?) = collector.emit(value?.values)
	}
}
