/*
 * Exits the process once a boolean flow has settled on true for a given timeout. A lazily built
 * job collects the predicate in an IO scope, drops repeated values and debounces them. A true
 * value that survives the debounce switches to the main dispatcher and calls System.exit(0).
 * Nothing is collected until initialize first touches the job.
 */
package app.di

import app.coroutines.Dispatchers
import app.logging.LoggerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlin.time.Duration

internal class ProcessKiller(
    private val loggerFactory: LoggerFactory,
    private val predicate: Flow<Boolean>,
    private val timeout: Duration,
    dispatchers: Dispatchers,
) {
    private val killLogger by lazy { loggerFactory.create("ProcessKiller") }

    private val killScope = CoroutineScope(dispatchers.io)

    private val killJob by lazy {
        // With a five-minute timeout, true at 0:00 followed by false at 0:03 drops the true, so
        // there is no exit; true left unchanged until 0:05 is emitted and exits.
        predicate
            .distinctUntilChanged()
            .debounce(timeout)
            .onEach { shouldKill ->
                if (shouldKill) {
                    withContext(dispatchers.main) {
                        killLogger.info { "killing process" }
                        System.exit(0)
                        // This line runs only if exit returns, and then the coroutine ends with an
                        // error instead of carrying on.
                        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
                    }
                }
            }
            .flowOn(dispatchers.io)
            .launchIn(killScope)
    }

    // Touching the lazy job starts collecting on the first call.
    fun initialize() {
        killJob
    }

    companion object
}
