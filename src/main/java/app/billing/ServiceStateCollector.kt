package app.billing

import kotlinx.coroutines.CoroutineScope

// Coroutine body that hands the given state to the service locator.
internal class ServiceStateCollector(
        private val serviceLocator:ServiceLocator,
        private val state:ServiceLocator.ServiceState):
        suspend (CoroutineScope)->Unit
{
    // Forwards both constructor arguments to ServiceLocator.collectState. The scope is not passed
    // on.
    override suspend fun invoke(scope:CoroutineScope)
    {
        ServiceLocator.collectState(serviceLocator,state)
    }
}
