/*
 * Runs a service that takes Params work requests delivered as start commands and hands each one to
 * a shared worker. Its one lifecycle component builds a coroutine scope on the background context
 * and routes each start intent to handleStartCommand. handleStartCommand parses the intent and
 * waits for the deferred worker before calling doWork. createServiceCommand lets callers build the
 * start command from a Params without holding a Context.
 */
package com.github.aldano.screenfilter.app.android.worker

import android.content.Context
import android.content.Intent
import app.binding.ExceptionReporter
import app.binding.PendingIntentFactory
import binding.ShortcutAppEvent
import app.di2.injectDeferred
import app.di2.injectFromApp
import app.intent.ActivityLauncher
import kotlinx.coroutines.CoroutineScope
import priority.Priority as NotificationIds
import app.service.ServiceLifecycle as CoroutineWorker
import app.service.StartCommandHandler
import app.service.LifecycleService
import java.io.Serializable

/**
 * Service that performs [Params] work requests delivered to it as start commands.
 */
class ScreenDimmerWorkerService:LifecycleService()
{
    val logger by injectFromApp {loggerFactory.create("ScreenDimmerWorkerService")}
    private val appServices by injectFromApp {coroutineContexts}
    val sharedState by injectDeferred {it.screenDimmerWorker}
    override val components by lazy {
        // The start handler ignores its second and third arguments and passes only the intent on.
        listOf(CoroutineWorker(
            {CoroutineScope(appServices.backgroundContext)},
            logger,
            onStartCommandStrategy = StartCommandHandler {intent,_,_ -> handleStartCommand(intent)}))
    }

    /**
     * Params are Serializable so a request can ride in the intent that createServiceCommand builds
     * and handleStartCommand parses back.
     */
    interface Params:Serializable
    {
        // Defaults to toString(); implementations can override it to change what is logged.
        val loggedReasonString: String get() = this.toString()
    }

    companion object
    {
        private val classLogger = ActivityLauncher<Params,Unit>(ScreenDimmerWorkerService::class)

        // Intent creation waits until a Context is supplied, and the StartFailedException
        // constructor is given as the factory for start errors.
        fun createServiceCommand(params:Params):PendingIntentFactory = ShortcutAppEvent(
            {context:Context -> classLogger.createIntent(context,params)},
            "ScreenDimmerWorkerService",
            ::StartFailedException,
            NotificationIds.NORMAL)
    }

    class StartFailedException(c:Throwable):Exception("failed to start ScreenDimmerWorkerService",c)

    /**
     * Reads the [Params] from [intent] and hands them to the worker; parse failures are reported.
     */
    suspend fun handleStartCommand(intent:Intent?)
    {
        /**
         * Awaiting sharedState holds the work until the deferred worker is ready; a parse failure
         * never reaches the worker and is reported instead.
         */
        classLogger.parseResult(intent)
            .onSuccess {params ->
                sharedState.await().doWork(params)
            }
            .onFailure {
                ExceptionReporter.report("error in handleStartCommand",it,true)
            }
    }
}
