/*
 * Runs the supplied block for each binder the service delivers, keeping at most one such job in
 * scopeJob. Disconnect, binding death and null binding each cancel that job. Death and null
 * binding also launch a rebind, the latter after a one-second delay, which unbinds this connection
 * and binds it again with the same intent and flags. Failures are reported through unbindLogger
 * rather than thrown.
 */
package app.binding2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Handles callbacks from a service connection.
 *
 * @property[logger] for logging events.
 * @property[block] to await connected services.
 * @property[unbindLogger] receives the exceptions that occur.
 */
internal class BindingConnection(
    private val logger: (() -> String) -> Unit,
    private val scope: CoroutineScope,
    private val block: suspend (IBinder) -> Unit,
    private val unbindLogger: (() -> Throwable) -> Unit,
    private val context: Context,
    private val intent: Intent,
    private val flags: Int
) : ServiceConnection {
    /**
     * Job running block for the current binder, so a later callback can cancel it; null when no
     * binder is active.
     */
    private var scopeJob: Job? = null

    // Cancels the previously running job before replacing it.
    fun setScope(job: Job?) {
        scopeJob?.cancel()
        scopeJob = job
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        logger { "onServiceConnected($name:ComponentName,$service:IBinder)" }
        // A new binder starts a fresh block run, and setScope then cancels the run from any
        // earlier binder, so only the latest binder's run is kept.
        val job = scope.launch {
            block(service)
        }
        setScope(job)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        logger { "onServiceDisconnected($name:ComponentName)" }
        setScope(null)
    }

    override fun onBindingDied(name: ComponentName) {
        logger { "onBindingDied($name:ComponentName)" }
        setScope(null)
        // Launched in the shared scope, so a rebind that has not started yet is dropped when that
        // scope is cancelled.
        scope.launch {
            rebind()
        }
    }

    override fun onNullBinding(name: ComponentName) {
        logger { "onNullBinding($name:ComponentName)" }
        setScope(null)
        // The null binding is reported, not thrown, so the retry below still runs.
        unbindLogger { NullBindingException("onNullBinding($name)") }
        scope.launch {
            delay(1.seconds)
            rebind()
        }
    }

    private fun rebind() {
        // Both steps run under runCatching, so a failed unbind does not stop the bind attempt. The
        // unbind failure is reported only when the bind also fails.
        val unbindFailure = runCatching {
            unbind(context, this, logger)
        }.exceptionOrNull()
        val rebindFailure = runCatching {
            check(context.bindService(intent, this, flags)) { "bindService() returned false" }
        }.exceptionOrNull()
        if (rebindFailure != null) {
            val message = "failed to rebind after already failing to unbind. error on"
            unbindLogger { RebindException("$message re-bind:", rebindFailure) }
            if (unbindFailure != null) {
                unbindLogger { RebindException("$message un-bind:", unbindFailure) }
            }
        }
    }
}
