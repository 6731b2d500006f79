/*
 * Queues suspending blocks onto one thread shared by all instances, and runBlocking holds that
 * thread until each block finishes, so blocks run one at a time in posting order.
 */
package app.binding

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking

class BlockExecutor {
    fun post(block: suspend () -> Unit) {
        executor.execute {
            runBlocking {
                BlockRunner(block)()
            }
        }
    }

    companion object {
        private val executor: ExecutorService =
            Executors.newSingleThreadExecutor()
    }
}
