/*
 * Ties one coroutine scope to a service's create and destroy callbacks. onCreate2 builds a scope
 * from the factory, launches doOnCreate in it and stores it. onStartCommand wraps the stored scope
 * as a CreatedScope and passes each command to the strategy. onDestroy2 sets the stored scope back
 * to null.
 */
package app.service

import android.content.Intent
import app.delegates.closedUponDereference
import app.logging.Logger
import app.logging.defaultLogger
import app.scope.CreatedScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * manages state of [LifecycleService]s.
 */
class ServiceLifecycle(
    private val coroutineScopeFactory: () -> CoroutineScope,
    private val logger: Logger = defaultLogger(),
    private val doOnCreate: suspend () -> Unit = { Unit },
    private val onStartCommandStrategy: StartCommandStrategy = StartCommandHandler(),
): LifecycleService.Lifecycle {
    fun interface StartCommandStrategy
    {
        fun onStartCommand(createdScope: CreatedScope, self: LifecycleService, intent: Intent, flags: Int, startId: Int)
    }

    // Starts as null, so nothing is stored before onCreate2; the delegate is given cancel() as its
    // closing action for a stored scope.
    private var createdScope by closedUponDereference<CoroutineScope>(null) { cancel() }

    override fun onCreate2(self: LifecycleService)
    {
        this.logger.log { "onCreate()" }
        createScope()
    }

    override fun onStartCommand(self: LifecycleService, intent: Intent, flags: Int, startId: Int)
    {
        // This is null before onCreate2 or after onDestroy2, and in that case the command is
        // dropped without reaching the strategy.
        this.createdScope
            ?.let(CreatedScope.Companion::from)
            ?.also {
                this.onStartCommandStrategy.onStartCommand(it, self, intent, flags, startId)
            }
    }

    override fun onDestroy2(self: LifecycleService)
    {
        this.logger.log { "onDestroy()" }
        this.createdScope = null
    }

    private fun createScope(): CoroutineScope
    {
        return coroutineScopeFactory().also {
            // doOnCreate is launched rather than awaited, so onCreate2 returns before it finishes.
            it.launch { this@ServiceLifecycle.doOnCreate() }
            this.createdScope = it
        }
    }
}
