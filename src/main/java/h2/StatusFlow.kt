package h2

import app.coroutines.SuspendLazy
import kotlinx.coroutines.flow.Flow

/**
 * A flow of a yes/no status that is built by a suspending block on its first request; later
 * requests get the same flow.
 */
class StatusFlow(block:suspend ()->Flow<Boolean>)
{
    private val flow = SuspendLazy(block)

    suspend fun await():Flow<Boolean> = flow.await()
}

fun statusFlow(block:suspend ()->Flow<Boolean>) = StatusFlow(block)

/**
 * The flow of this status, built on the first request.
 */
suspend fun StatusFlow.latest():Flow<Boolean> = await()

/**
 * A status whose flow is [transform] applied to this status's flow.
 */
fun StatusFlow.map(transform:(Flow<Boolean>)->Flow<Boolean>) = StatusFlow {transform(await())}
