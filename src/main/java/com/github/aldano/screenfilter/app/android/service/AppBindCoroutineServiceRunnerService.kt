/*
 * Runs a service whose single lifecycle component starts work on every start command. That work
 * awaits the injected providers and launches each one's provide() as a child coroutine on the main
 * dispatcher, then stays suspended until cancelled. The companion supplies the binding helper and
 * the pending-intent factory for starting this service. Binding returns a no-op binder.
 */
package com.github.aldano.screenfilter.app.android.service

import android.content.Intent
import android.os.IBinder
import app.binding.PendingIntentFactory
import app.binding.ServiceBinder
import app.binding.ServiceBinderImpl
import binding.ShortcutAppEvent
import com.github.aldano.screenfilter.app.android.ipc.NoOpHandler
import app.di2.injectAsync as sharedInject
import app.di2.injectFromApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.service.LifecycleService
import app.service.ServiceLifecycle
import app.service.SynchronizedStartCommandHandler
import app.logging.Logger
import priority.Priority
import app.coroutines.Dispatchers as CoroutineDispatchers
import java.util.concurrent.CancellationException

class AppBindCoroutineServiceRunnerService:LifecycleService()
{
    companion object:ServiceBinder by ServiceBinderImpl(
        AppBindCoroutineServiceRunnerService::class,
        "AppBindCoroutineServiceRunnerService"
    ),PendingIntentFactory by ShortcutAppEvent(
        {context->Intent(context,AppBindCoroutineServiceRunnerService::class.java)},
        "AppBindCoroutineServiceRunnerService",
        ::StartFailedException,
        Priority.NORMAL
    )

    val loggerForService:Logger by injectFromApp {loggerFactory.create("AppBindCoroutineServiceRunnerService")}
    private val dispatchers:CoroutineDispatchers by injectFromApp {coroutineDispatchers}
    private val sessions by sharedInject {it.providers}

    /**
     * Lazy, so the injected dispatchers and logger are read only when components is first
     * accessed, not during construction.
     */
    private val componentList by lazy()
    {
        listOf(
            ServiceLifecycle(
                coroutineScopeFactory = {CoroutineScope(dispatchers.main)},
                logger = loggerForService,
                onStartCommandStrategy = SynchronizedStartCommandHandler {_,_,_->repeatOnCreate()},
            )
        )
    }

    override val components get() = componentList

    override fun onBind(intent:Intent?):IBinder = NoOpHandler.binder()

    /**
     * coroutineScope returns only after all of its children finish, so every launched provider
     * lives as long as this call. Cancelling the call cancels all of them.
     */
    private suspend fun repeatOnCreate():Unit = coroutineScope {
        // launch every provider in this scope, then suspend until cancelled
        try
        {
            loggerForService.debug {"repeatOnCreate() LAUNCHED"}
            sessions
                .await()
                .forEach {provider->
                    launch {provider.provide()}
                }
            // Keeps the scope suspended even after every provider has returned. Without it, the
            // call would end as soon as the providers finished.
            awaitCancellation()
        }
        catch (ex:CancellationException)
        {
            loggerForService.debug {"repeatOnCreate() CANCELLED"}
        }
    }

    /**
     * Passed as a constructor reference to the companion's ShortcutAppEvent, which supplies the
     * cause.
     */
    class StartFailedException(c:Throwable) : Exception("failed to start AppBindCoroutineServiceRunnerService",c)
}
