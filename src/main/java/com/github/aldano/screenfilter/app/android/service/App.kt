/*
 * An Application subclass that, on startup, initializes Firebase, registers scheduling, sends
 * location errors to Crashlytics and installs a dispatcher of activity lifecycle callbacks. The
 * service component is built lazily on the first read of services. Building the callback list
 * reads it, which forces that creation and also the setup of the scheduler and display mode.
 * ServiceBinder is one of those callbacks: it starts two short foreground database commands, then
 * binds the activity to three background services on a main-thread scope.
 */
package com.github.aldano.screenfilter.app.android.service

import android.app.Activity
import android.app.Application
import app.coroutines.Dispatchers
import app.di.LifecycleCallbacksDispatcher
import app.di.ScheduleEntity
import app.location.LocationErrors
import app.logging.LoggerFactory
import com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice.ShakeListenersToEnableScreenDimmerBindService
import com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice.TurnOnDimmerOnLowSystemBrightnessBindService
import com.github.aldano.screenfilter.app.android.worker.PopulateIfNeededDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.UpdateIsNotificationPermissionGrantedDatabaseCommand
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics

@Suppress("unused")
open class App : Application()
{
    /**
     * Kotlin's default lazy is synchronized, so the component is created once, on first access,
     * even if several threads read services.
     */
    private val servicesLazy = lazy { createServiceBinder(this) }
    val services get() = servicesLazy.value

    val component get() = services

    /**
     * Each read builds a new dispatcher; onCreate reads it only once.
     */
    val lifecycleCallbacks get() = LifecycleCallbacksDispatcher { buildLifecycleCallbacks(this) }

    override fun onCreate()
    {
        super.onCreate()

        // Firebase is initialized before the error handler is installed, so logError's Crashlytics
        // call has an initialized app to report to.
        FirebaseApp.initializeApp(this)

        ScheduleEntity.register(this)

        // record every throwable passed to the error handler
        LocationErrors.setHandler(::logError)

        // register activity lifecycle callbacks
        registerActivityLifecycleCallbacks(lifecycleCallbacks.lifecycleCallbacks)
    }

    class ServiceBinder(
        private val dispatchers: Dispatchers,
        private val loggerFactory: LoggerFactory,
    ):ActivityScopeCallbacks()
    {
        private val logger by lazy {
            loggerFactory.newLogger("ServiceBinder")
        }

        override fun createActivityScope(): CoroutineScope {
            // The immediate main dispatcher runs work at once, without re-dispatching, when the
            // caller is already on the main thread.
            return CoroutineScope(dispatchers.main().immediate)
        }

        fun populateIfNeededDatabase(activity:Activity) {
            ShortForegroundService.start(activity,PopulateIfNeededDatabaseCommand())
        }
        fun updateNotificationPermissionGranted(activity:Activity) {
            ShortForegroundService.start(activity,UpdateIsNotificationPermissionGrantedDatabaseCommand())
        }

        /**
         * The two commands are started synchronously first; coroutineScope then suspends until
         * every binding launched below has finished.
         */
        override suspend fun runForActivity(activity:Activity):Unit = coroutineScope {
            populateIfNeededDatabase(activity)
            updateNotificationPermissionGranted(activity)
            bindResumedActivityToServices(activity)
        }

        /**
         * The four launches run concurrently as children of this scope, so if one fails its
         * siblings are cancelled and the error propagates to runForActivity.
         */
        private suspend fun bindResumedActivityToServices(activity:Activity) = coroutineScope {
            logger.debug { "launch { bindResumedActivityToServices() }" }

            // One logger is created per call and shared by all four bindings.
            val binderLogger = loggerFactory.newLogger("ServiceBinder")

            // bind AppBindCoroutineServiceRunnerService to the activity
            launch {
                AppBindCoroutineServiceRunnerService.bindService(activity,binderLogger)
            }

            launch {
                AppBindCoroutineServiceRunnerService.buildAction(activity,binderLogger)
            }

            // bind TurnOnDimmerOnLowSystemBrightnessBindService to the activity
            launch {
                TurnOnDimmerOnLowSystemBrightnessBindService.bindService(activity,binderLogger)
            }

            // bind ShakeListenersToEnableScreenDimmerBindService to the activity
            launch {
                ShakeListenersToEnableScreenDimmerBindService.bindService(activity,binderLogger)
            }
        }

        companion object
    }

    companion object
    {
        private fun createServiceBinder(app:App):ServiceComponent
        {
            return ServiceComponent.Companion.instance.create(app)
        }

        private fun buildLifecycleCallbacks(
            app:App
        ):List<ActivityLifecycleCallbacks>
        {
            // The list holds the launcher's callbacks, the window manager's callbacks and a
            // ServiceBinder, all taken from the same services component.
            return listOf(
                app.services.launcher.createCallbacks(),
                app.services.windowManager.lifecycleCallbacks,
                ServiceBinder(
                    dispatchers = app.services.dispatchers,
                    loggerFactory = app.services.controller,
                )
            ).also {

                // explicitly initialize services
                app.services.run {
                    // Reading the property only forces the scheduler to be created.
                    scheduler
                    // launch returns at once, so the display mode lookup runs on ioScope instead
                    // of blocking the thread that builds the list.
                    ioScope.launch {
                        displayMode.getServiceLocator()
                    }
                }
            }
        }

        private fun logError(it:Throwable) {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
