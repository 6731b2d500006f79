package app.accessibility

import app.coroutines.AppCoroutineScope
import app.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Where the accessibility service's modules run their coroutines.
 */
class ServiceCoroutines(private val dispatchers:Dispatchers,private val appScope:AppCoroutineScope)
{
    /**
     * A context for a new scope on the main thread, with a job of its own: cancelling that scope
     * cancels nothing else.
     */
    fun coroutineContext():CoroutineContext = SupervisorJob()+dispatchers.main

    /**
     * Launches [block] in the app's scope on the main thread.
     */
    fun launch(block:suspend CoroutineScope.() -> Unit):Job = appScope.launch(block = block)
}
