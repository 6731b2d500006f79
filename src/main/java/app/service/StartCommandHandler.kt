/*
 * Default strategy: launches each start command in the service's scope, runs the action, then
 * calls stopSelf with that command's startId. The default action suspends until a later command
 * arrives.
 */
package app.service

import android.content.Intent
import app.scope.CreatedScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class StartCommandHandler(
    private val doOnStartCommand: suspend (Intent, Int, Int) -> Unit = awaitNextStartCommand(),
): ServiceLifecycle.StartCommandStrategy
{
    companion object
    {
        /**
         * suspends each start command until a newer start command arrives.
         */
        private fun awaitNextStartCommand(): suspend (Intent, Int, Int) -> Unit
        {
            // One flow is shared by all calls of the returned lambda.
            val latestStartId = MutableStateFlow<Int?>(null)
            return { _, _, startId ->
                latestStartId.value = startId
                // Example: command 1 stores 1 and waits; command 2 stores 2, which ends command
                // 1's wait so stopSelf(1) runs, and command 2 keeps waiting.
                latestStartId.first { it != startId }
            }
        }
    }

    override fun onStartCommand(createdScope: CreatedScope, self: LifecycleService, intent: Intent, flags: Int, startId: Int)
    {
        createdScope.launch {
            this@StartCommandHandler.doOnStartCommand(intent, flags, startId)
            self.stopSelf(startId)
        }
    }
}
