/*
 * Services built on this base record their process in the active-process database when they are
 * created. The pipeline holds one ServiceLifecycle, which runs doOnCreate in a scope on the
 * background dispatcher. doOnCreate builds an insert command from the process name and this
 * process's id and gets an atomic operation from the injected component. It then runs that
 * operation as a transaction on the deferred operation executor. Binding gives back NoOpHandler's
 * binder for any intent.
 */
package com.github.aldano.screenfilter.app.android.ipc

import android.content.Intent
import android.os.Process
import app.activeinstance.ActiveProcessDao
import com.github.aldano.screenfilter.app.android.service.ServiceComponent
import com.github.aldano.screenfilter.app.android.worker.InsertActiveProcessDatabaseCommand
import app.di2.injectDeferred
import app.di2.injectFromApp
import app.coroutines.Dispatchers as DispatcherProvider
import app.logging.Logger as NotificationManagerWrapper
import app.logging.Logger as TraceLogger
import app.service.LifecycleService as ServiceBase
import app.service.ServiceLifecycle
import kotlinx.coroutines.CoroutineScope

// records the hosting process as active when the service is created
abstract class WatchDogService(
        private val processName:ActiveProcessDao.ProcessName,
        private val logTag:String,
):ServiceBase()
{
    private val logger by injectFromApp {createLogger(this@WatchDogService, this)}

    private val processDispatcher by injectDeferred {operationExecutor()}

    /**
     * The lambda returns its receiver, so awaiting this yields the component itself; doOnCreate
     * needs it to build the database operation.
     */
    private val component by injectDeferred {this}

    private val settingsStore: DispatcherProvider by injectFromApp { createSettingsStore(this) }

    /**
     * The value is read once and cached; it matches the process hosting this instance.
     */
    private val pid by lazy { Process.myPid() }

    /**
     * Lazy because it reads the injected logger and settingsStore, which should not be touched
     * while the object is still being built.
     */
    private val pipeline by lazy { createPipeline(this) }

    override val components: List<ServiceBase.Lifecycle>
        get() = pipeline

    fun getServiceLogger(): TraceLogger = logger

    override fun onBind(intent: Intent?) = NoOpHandler.binder()

    private suspend fun doOnCreate()
    {
        logger.log {"onCreate(myProcessId = $pid)"}
        val command = InsertActiveProcessDatabaseCommand(processName,ActiveProcessDao.ProcessId(pid))
        // Waits for the component before building the operation, and only then waits for the
        // executor to run it.
        val operation = command.getAtomicOperation(component.await())
        processDispatcher.await().transaction(operation)
    }

    companion object {
        private fun createLogger(service: WatchDogService,component: ServiceComponent): NotificationManagerWrapper = component.controller.create("WatchDogObservedService: ${service.logTag}")

        private fun createSettingsStore(component: ServiceComponent): DispatcherProvider = component.dispatcherProvider

        private fun createPipeline(service: WatchDogService): List<ServiceBase.Lifecycle> =
                listOf(ServiceLifecycle({ createScope(service) }, service.getServiceLogger(), service::doOnCreate))

        private fun createScope(service: WatchDogService): CoroutineScope = CoroutineScope(service.settingsStore.background())
    }
}
