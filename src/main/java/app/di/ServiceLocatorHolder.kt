package app.di

import android.app.Application
import app.di2.AppServiceLocator
import app.di2.AppServiceLocatorImpl
import app.di2.CoroutineModule
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

/**
 * Builds the app's [AppServiceLocator] once, off the main thread, on its first request; every
 * caller awaits that one instance.
 */
class ServiceLocatorHolder(
    private val application:Application,
    private val coroutineModule:CoroutineModule,
)
{
    private val serviceLocator by lazy {
        coroutineModule.ioScope.async(start = CoroutineStart.LAZY) {
            AppServiceLocatorImpl(application,coroutineModule)
        }
    }

    suspend fun getServiceLocator():AppServiceLocator = serviceLocator.await()
}
