package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch

/** Like `kotlinx.coroutines.runBlocking`, but keeps waiting for [block] when the waiting thread is interrupted. */
public fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
    // Clears a pending interrupt so the wait below does not throw at once.
    val wasInterrupted = Thread.interrupted() // Clear any previous interruption status
    try {
    return kotlinx.coroutines.runBlocking {
        val dispatcher = coroutineContext[ContinuationInterceptor]!!
        val result = CompletableDeferred<T>()
        // GlobalScope keeps block outside the cancellable wait, so an interrupt never cancels it;
        // UNDISPATCHED starts it immediately on this thread.
        GlobalScope.launch(dispatcher, start = CoroutineStart.UNDISPATCHED) {
            result.completeWith(runCatching { block() })
        }
        while (true) {
            if (result.isCompleted) break
            try {
                // An interrupt makes this wait throw, and the loop waits again.
                return@runBlocking kotlinx.coroutines.runBlocking(dispatcher) { result.await() }
            } catch (e: InterruptedException) {
                // Ignore it here and try runBlocking again
            }
        }
        result.getCompleted()
    }
    } finally {
        if (wasInterrupted) Thread.currentThread().interrupt()
    }
}
