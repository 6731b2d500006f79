package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The coroutine scope a service created in its onCreate, as handed to its start command
 * handlers. Everything launched from it is cancelled when the service cancels the scope.
 */
class CreatedScope private constructor(private val scope:CoroutineScope)
{
    companion object
    {
        fun from(scope:CoroutineScope):CreatedScope = CreatedScope(scope)
    }

    fun launch(block:suspend CoroutineScope.()->Unit):Job = scope.launch(block = block)

    /**
     * A new scope whose job is a child of the created scope's job: cancelling it leaves the
     * created scope running, cancelling the created scope cancels it.
     */
    fun coroutineScope():CoroutineScope =
        CoroutineScope(scope.coroutineContext+Job(scope.coroutineContext[Job]))
}
