/*
 * Keeps one version counter per table in a state flow, so collectors passed to awaitTableChange
 * receive a new array whenever bumpTableVersions touches any table.
 */
package app.db.coroutines

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class TableVersionTracker(tableCount: Int) {
    private val versions = MutableStateFlow(IntArray(size = tableCount) { 0 })

    fun bumpTableVersions(tableIds: Set<Int>) {
        if (tableIds.isNotEmpty()) {
            // A new array is built because arrays compare by reference, and a state flow only
            // emits a value that differs. Ids outside the array's range change nothing.
            versions.update { value ->
                IntArray(value.size) { index ->
                    if (index in tableIds) value[index] + 1 else value[index]
                }
            }
        }
    }

    suspend fun awaitTableChange(collector: FlowCollector<IntArray>): Nothing {
        versions.collect(collector)
    }
}
