package concurrency

import app.coroutines.SuspendLazy
import app.coroutines.suspendLazy

/**
 * Starts work once and lets every caller await its one result.
 */
object SessionTimeKeeper
{
    fun <T> launchAsync(block:suspend ()->T):SuspendLazy<T> = suspendLazy(block)

    suspend fun <T> await(work:SuspendLazy<T>):T = work.await()
}
