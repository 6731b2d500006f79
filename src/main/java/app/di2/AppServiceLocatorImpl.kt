package app.di2

import android.app.Application
import com.github.aldano.screenfilter.app.android.service.App

/**
 * Builds every service of [AppServiceLocator] on its first read. Created once per process by
 * [app.di.ServiceLocatorHolder], off the main thread, because it opens the database.
 */
internal class AppServiceLocatorImpl(
    private val application:Application,
    private val coroutineModule:CoroutineModule,
):AppServiceLocator
{
    private val component by lazy {(application as App).services}

    override fun getApplication() = application

    override fun getComponent() = component

    override fun getLoggerFactory() = component.controller

    override fun getDispatchers() = coroutineModule.coroutineDispatchers
}
