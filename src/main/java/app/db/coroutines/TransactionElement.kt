package app.db.coroutines

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Marks a coroutine context as running inside a database transaction, and holds the dispatcher
 * of the thread the transaction is bound to, so nested transactions run on that same thread.
 */
internal class TransactionElement(
    internal val transactionDispatcher:ContinuationInterceptor,
):CoroutineContext.Element
{
    companion object Key:CoroutineContext.Key<TransactionElement>

    override val key:CoroutineContext.Key<TransactionElement>
        get() = Key

    /**
     * Number of blocks currently running in this transaction, nested ones included.
     */
    private val referenceCount = AtomicInteger(0)

    fun acquire()
    {
        referenceCount.incrementAndGet()
    }

    fun release()
    {
        val count = referenceCount.decrementAndGet()
        if (count < 0)
        {
            throw IllegalStateException("Transaction was never started or was already released.")
        }
    }
}
