/*
 * Binds a service and keeps the connection open for as long as the calling coroutine stays active,
 * then unbinds on every exit path. Unbinding treats an unregistered connection as already unbound
 * and wraps any other argument error in RecoverException.
 */
package app.binding2

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope

/**
 * Helps in creating a service connection.
 */
suspend fun bindAndAwait(
    context: Context,
    intent: Intent,
    logger: (() -> String) -> Unit,
    unbindLogger: (() -> Throwable) -> Unit,
    flags: Int = Context.BIND_AUTO_CREATE,
    block: suspend (IBinder) -> Unit
) = coroutineScope {
    // The connection launches its jobs in this coroutineScope, so they are children that are
    // cancelled along with it.
    val connection = BindingConnection(
        logger,
        this,
        block,
        unbindLogger,
        context,
        intent,
        flags
    )
    try {
        logger { "bindService()" }
        // A false result is only reported. The function still waits, so only cancellation from the
        // caller ends it.
        if (!context.bindService(intent, connection, flags)) {
            unbindLogger { IllegalStateException("bindService() returned false") }
        }
        logger { "awaitCancellation()" }
        awaitCancellation()
    } catch (e: CancellationException) {
        logger { "cancelled" }
    } finally {
        // Cancels the running block before the binder is released.
        connection.setScope(null)
        logger { "unbindService()" }
        unbind(context, connection, logger)
    }
}

fun unbind(context: Context, connection: ServiceConnection, logger: (() -> String) -> Unit) {
    unbindSafely(context, connection, logger)
}

fun unbindSafely(
    context: Context,
    connection: ServiceConnection,
    logger: (() -> String) -> Unit
) {
    try {
        context.unbindService(connection)
    } catch (e: IllegalArgumentException) {
        val message = e.message.orEmpty()
        // An unbind of a connection that is not registered, for example after a failed bind, is
        // logged and ignored; any other IllegalArgumentException is rethrown wrapped.
        if ("Service not registered" in message) {
            logger { "recover from 'Service not registered'" }
        } else {
            logger { "failed to recover from exception; re-throwing." }
            throw RecoverException("failed to recover from exception; re-throwing.", e)
        }
    }
}
