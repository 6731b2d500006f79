/*
 * Runs each start command in a fresh scope taken from the service's CreatedScope. The new scope is
 * stored under a lock, replacing the previous one. stopSelf(startId) is called after the action
 * returns.
 */
package app.service

import android.content.Intent
import app.delegates.closedUponDereference
import app.scope.CreatedScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SynchronizedStartCommandHandler(private val doOnStartCommand: suspend (Intent, Int, Int) -> Unit): ServiceLifecycle.StartCommandStrategy
{
    private val lock = ReentrantLock()

    // Holds the scope of the latest command; the delegate is given cancel() as its closing action
    // for a stored scope.
    private var startCommandScope by closedUponDereference<CoroutineScope>(null) { cancel() }

    override fun onStartCommand(createdScope: CreatedScope, self: LifecycleService, intent: Intent, flags: Int, startId: Int)
    {
        val startCommandScope = createdScope.coroutineScope()
        // The lock lets only one thread at a time swap the stored scope.
        this.lock.withLock {
            this.startCommandScope = startCommandScope
        }
        startCommandScope.launch {
            this@SynchronizedStartCommandHandler.doOnStartCommand(
                intent,
                flags,
                startId,
            )
            // This is reached only if the action returns normally; if it throws, including on
            // cancellation, stopSelf is skipped.
            self.stopSelf(startId)
        }
    }
}
