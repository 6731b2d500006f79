/*
 * Runs suspending blocks inside a database transaction on a thread from the database's query
 * executor. When the caller's context has no TransactionElement, a task is queued on the executor
 * that blocks its thread with runBlocking and runs the block under that thread's event loop plus a
 * new element. Nested calls find the element and switch back to its dispatcher. withTransaction
 * wraps the block in begin, mark-successful and end calls, while withTransactionElement only calls
 * acquire and release on the element around it.
 */
package app.db.coroutines

import androidx.room.RoomDatabase
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Each transaction gets its own element.
 */
private fun RoomDatabase.createTransactionContext(dispatcher: ContinuationInterceptor): CoroutineContext {
    val transactionElement = TransactionElement(dispatcher)
    return dispatcher + transactionElement
}

@Suppress("SuspendFunctionOnCoroutineScope")
private suspend fun <R> RoomDatabase.runTransactionOnExecutor(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> R): R {
    // Use a cancellable continuation so that it can be cancelled if the executor rejects the
    // task or the block fails.
    return suspendCancellableCoroutine { continuation ->
        try {
            queryExecutor.execute {
                try {
                    // Block the executor thread; the caller's dispatcher is left out so that the
                    // transaction runs on this thread.
                    runBlocking(
                        context = context.minusKey(ContinuationInterceptor)) {
                        // runBlocking installs its own event-loop interceptor when the caller's
                        // one is removed, so this non-null lookup gets the loop bound to the
                        // executor thread.
                        val continuationInterceptor =
                            coroutineContext[ContinuationInterceptor]!!
                        val dispatcher = createTransactionContext(continuationInterceptor)
                        // The caller resumes only after the block finishes, and the thread stays
                        // in runBlocking until then. This lets nested calls dispatch back onto the
                        // same thread.
                        continuation.resume(withContext(dispatcher, block))
                    }
                } catch (throwable: Throwable) {
                    // Any failure, including one thrown by the block, cancels the caller's
                    // continuation with that throwable as the cause.
                    continuation.cancel(throwable)
                }
            }
        } catch (rejectedException: RejectedExecutionException) {
            continuation.cancel(
                IllegalStateException(
                    "Unable to acquire a thread to perform the database transaction.",
                    rejectedException
                )
            )
        }
    }
}

@Suppress("NON_LOCAL_SUSPEND_CALL")
suspend fun <R> RoomDatabase.withTransaction(block: suspend () -> R): R {
    return withTransactionElement {
        beginTransaction()
        try {
            block().also {
                // The transaction is marked successful only when block returns without throwing.
                // Otherwise endTransaction rolls it back.
                setTransactionSuccessful()
            }
        } finally {
            endTransaction()
        }
    }
}

@Suppress("SuspendFunctionOnCoroutineScope", "NON_LOCAL_SUSPEND_CALL")
suspend fun <R> RoomDatabase.withTransactionElement(block: suspend () -> R): R {
    // The non-null lookup holds on both paths. The nested path keeps the caller's element, and the
    // executor path adds a new one.
    val transactionBlock: suspend CoroutineScope.() -> R = {
        val transactionElement = coroutineContext[TransactionElement]!!
        transactionElement.acquire()
        try {
            block()
        } finally {
            transactionElement.release()
        }
    }
    // An element in the context means this call is nested in a running transaction, so it reuses
    // that dispatcher instead of taking another executor thread.
    val transactionDispatcher = coroutineContext[TransactionElement]?.transactionDispatcher
    return if (transactionDispatcher != null) {
        withContext(transactionDispatcher, transactionBlock)
    } else {
        runTransactionOnExecutor(coroutineContext, transactionBlock)
    }
}
