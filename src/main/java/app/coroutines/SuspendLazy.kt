package app.coroutines

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A value computed by a suspending block on its first request; later requests get the same value.
 * A block that throws is run again on the next request.
 */
class SuspendLazy<T>(private val block:suspend ()->T)
{
    private val mutex = Mutex()
    private var value:Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    suspend fun await():T = mutex.withLock {
        if (value === UNSET) value = block()
        value as T
    }

    suspend fun resolve():T = await()

    private object UNSET
}

fun <T> suspendLazy(block:suspend ()->T) = SuspendLazy(block)
