package sessiontime

import h2.StatusFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * The values of [status]; its flow is built when this is first collected.
 */
fun observe(status:StatusFlow):Flow<Boolean> = flow {emitAll(status.await())}
