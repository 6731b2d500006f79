/*
 * Implements ServiceBinder by delegating to a ServiceBinder2 built from the service class, the
 * app's dispatchers, log output prefixed with logTag, and a handler that reports binding failures
 * under the same tag.
 */
package app.binding

import android.content.Context
import android.os.IBinder
import app.binding2.ServiceBinder2
import app.config.app
import kotlinx.coroutines.coroutineScope
import kotlin.reflect.KClass
import app.logging.Logger

class ServiceBinderImpl(
    private val serviceClass: KClass<*>,
    private val logTag: String,
) : ServiceBinder {
    override suspend fun bindService(
        ctx: Context,
        logger: Logger,
        block: suspend (IBinder) -> Unit,
    ) {
        // Wrapping the call in coroutineScope makes bindService return only after every coroutine
        // started inside it has finished.
        coroutineScope {
            ServiceBinder2(
                serviceClass,
                ctx.app.services.dispatchers,
                { log, message ->
                    log.log { "$logTag: ${message()}" }
                },
                { reportException("$logTag: binding failed", it) },
            )
                .bindService(ctx, logger, block)
        }
    }
}
