/*
 * Binds an Android service of the given class. It logs the attempt, runs the bind on the main
 * dispatcher and passes the connected IBinder to onConnected in the caller's coroutine context.
 */
package app.binding2

import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.coroutines.Dispatchers
import app.logging.Logger as BindingTarget
import kotlin.reflect.KClass
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ServiceBinder2 (
    private val serviceClass: KClass<*>,
    private val dispatchers: Dispatchers,
    private val log: (BindingTarget, Function0<String>) -> Unit,
    private val handleError: (Throwable?) -> Unit
) {

    suspend fun bindService (

        context: Context,
        target: BindingTarget,
        onConnected: suspend (IBinder) -> Unit) {

            coroutineScope {
                log(target) {
                    "bindService(...) // binding to: ${serviceClass.simpleName}"
                }

                val i = Intent(context, serviceClass.java)
                withContext(dispatchers.main.immediate) {
                    // These adapters route bindAndAwait's log and error callbacks to the
                    // constructor's log and handleError, and the error argument is evaluated here
                    // before it is forwarded.
                    bindAndAwait(context, i, { log(target, it) }, { handleError(it()) }) {
                        // hand the bound service back in the caller's context
                        withContext(this@coroutineScope.coroutineContext) {
                            onConnected(it)
                        }
                    }
                }
            }
        }

}
