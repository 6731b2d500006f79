package app.activeinstance

import app.db.Transaction
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import app.logging.LoggerFactory

/**
 * A repo that forwards to another repo, adds logging and adds the arguments
 * to errors
 *
 * @param R The read type
 * @param W The where type
 * @property delegate The delegate
 * @property loggerFactory The logger factory
 */
class LoggingCrudRepo<R, W>(
    private val delegate: ScreenFilterRepo<R, W>,
    private val loggerFactory: LoggerFactory):
    ScreenFilterRepo<R, W>
{
    /**
     * Logger
     */
    private val logger by lazy()
    {
        // Created on first use rather than when the repo is built.
        loggerFactory.create(tag = "CrudRepoBetterErrorMessagesImpl")
    }

    /**
     * Name of delegate
     */
    private val name = delegate::class.simpleName ?: "$delegate"

    /**
     * Describe a select
     *
     * @param where The where parameter
     */
    private fun describeSelect(where: Any?) = "$name: select($where)"

    /**
     * Describe a delete
     *
     * @param where The where parameter
     */
    private fun describeDelete(where: Any?) = "$name: delete($where)"

    /**
     * Describe an observe
     *
     * @param where The arguments
     */
    private fun describeWatch(where: Any?) =
        "$name: watch($where) ${
            Throwable("started watching here").stackTraceToString()
        }"

    /**
     * Describe an insert or update
     *
     * @param where The arguments
     * @param value The value
     */
    private fun describeInsertOrUpdate(where: Any?, value: Any?) =
        "$name: insertOrUpdate($where, $value) "

    override suspend fun readValue(where: W): R
    {
        logger.debug { this@LoggingCrudRepo.describeSelect(where = where) }

        try
        {
            return delegate.readValue(where = where)
        }
        catch (e: Throwable)
        {
            // Cancellation passes unchanged, other errors get the arguments
            if (e is CancellationException) throw e
            // Every other failure is rethrown as IllegalArgumentException with the where in its
            // message. The original stays as the cause, so callers that match on exception type
            // must look at the cause.
            throw IllegalArgumentException("arguments: $where", e)
        }
    }

    override suspend fun deleteValue(transaction: Transaction, where: W)
    {
        logger.info {describeDelete(where = where)}

        try
        {
            delegate.deleteValue(transaction, where = where)
        }
        catch (e: Throwable)
        {
            if (e is CancellationException) throw e
            throw IllegalArgumentException("arguments: $where", e)
        }
    }

    override suspend fun writeValue(transaction: Transaction, where: W, value: R)
    {
        logger.info {describeInsertOrUpdate(where = where, value = value)}

        try
        {
            delegate.writeValue(transaction, where = where, value = value)
        }
        catch (e: Throwable)
        {
            if (e is CancellationException) throw e
            // The written value is added to the message as well as the where.
            throw IllegalArgumentException("arguments: $where, $value", e)
        }
    }

    override fun watchValue(where: W): Flow<R>
    {
        // The message carries a stack trace of this call, showing where watching began.
        logger.debug {describeWatch(where = where)}

        // Only creating the flow is wrapped. Errors raised while it is collected reach the
        // collector unchanged.
        val flow = try
        {
            delegate.watchValue(where = where)
        }
        catch (e: Throwable)
        {
            if (e is CancellationException) throw e
            throw IllegalArgumentException("arguments: $where", e)
        }

        // Values pass through unchanged, and each one is logged at debug with its where.
        return flow.onEach { logger.debug {"$name: onEach($where) = $it"} }
    }

    companion object
}
