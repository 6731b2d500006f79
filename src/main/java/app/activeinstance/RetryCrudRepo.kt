package app.activeinstance

import app.db.Transaction
import app.logging.LoggerFactory
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

/**
 * A repo that forwards to another repo and starts a watch again when it fails, after a pause, so
 * one failed query does not end the watch for good. Reads and writes fail as the delegate does.
 */
class RetryCrudRepo<R, W>(
    private val delegate:ScreenFilterRepo<R, W>,
    loggerFactory:LoggerFactory,
):ScreenFilterRepo<R, W>
{
    private val logger by lazy {loggerFactory.create("RetryCrudRepo")}

    override suspend fun readValue(where:W):R = delegate.readValue(where)

    override suspend fun deleteValue(transaction:Transaction,where:W) = delegate.deleteValue(transaction,where)

    override suspend fun writeValue(transaction:Transaction,where:W,value:R) = delegate.writeValue(transaction,where,value)

    override fun watchValue(where:W):Flow<R> = delegate.watchValue(where).retryWhen {cause,attempt ->
        if (cause is CancellationException) return@retryWhen false
        logger.error("watch($where) failed, attempt $attempt; watching again",cause)
        delay(RETRY_DELAY)
        true
    }

    companion object
    {
        private val RETRY_DELAY = 1.seconds
    }
}
