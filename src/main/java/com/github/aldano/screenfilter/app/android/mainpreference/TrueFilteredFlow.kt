/*
 * Passes on only the true values of a source flow and drops every false. It does no deduplication,
 * so repeated true values are each emitted.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TrueFilteredFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean>
{
    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    )
    {
        source.collect { value ->
            if (value)
            {
                collector.emit(value)
            }
        }
    }
}
