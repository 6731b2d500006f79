/*
 * A foreground Android service that runs a shake-triggered screen dimmer and stops itself once
 * every watched shake setting is cleared. When the service is created, its lifecycle components
 * set up the notification and a background coroutine scope. That scope's create hook runs two
 * concurrent jobs. One job builds the dimmer service and provides it. The other job combines one
 * setting flow per allowed mode and stops the service a second after all of those values are null.
 */
package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Context
import android.content.Intent
import app.db.entity.ShakeDimmerLevel
import app.di2.injectAsyncFromApp
import app.di2.injectFromApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import notification.createNotificationScope
import app.service.LifecycleService as ServiceBase
import app.service.ServiceLifecycle
import coroutineservice.ForegroundNotificationComponent as ServiceSettingsComponent
import app.binding.PendingIntentFactory
import binding.ShortcutAppEvent as ServiceStartSpec
import priority.Priority as ShortcutAppEvent
import kotlin.time.Duration.Companion.seconds

class ShakeListenersToEnableScreenDimmerService(
) : ServiceBase()
{
    // the companion object is the spec used to start this service and to build pending intents for it
    companion object : PendingIntentFactory by ServiceStartSpec(
        intentFactory = { context: Context -> Intent(context,ShakeListenersToEnableScreenDimmerService::class.java) },
        tag = "ShakeListenersToEnableScreenDimmerService",
        onStartFailed = ::StartFailedException,
        priority = ShortcutAppEvent.FOREGROUND,
    )

    private val sensorListenerProvider by injectAsyncFromApp {
        it.shakeThresholdRepository
    }
    val startServiceProvider by injectAsyncFromApp {
        // Returns null when the device has no accelerometer, and startCoroutineService then stops
        // the service.
        val accelerometer = it.accelerometer ?: return@injectAsyncFromApp null
        ShakeDimmerService(
            serviceLocator = it,
            accelerometer = accelerometer,
            allowedModes = sensors,
        )
    }
    private val coroutineScopeProvider by injectFromApp {
        dispatchers
    }
    val settingsStore by injectFromApp {
        preferences
    }
    val loggerFactory by injectFromApp {
        controller
    }
    val logger by injectFromApp {
        controller.logger("ShakeListenersToEnableScreenDimmerService")
    }
    /**
     * Lazy, so the injected settings, logger factory and dispatchers are resolved only when the
     * base class first reads this list; the ServiceLifecycle entry's doOnCreate is what starts the
     * jobs.
     */
    override val components by lazy {
        listOf<ServiceBase.Lifecycle>(
            ServiceSettingsComponent(
                service = this,
                settingsStore = settingsStore.getNotification(),
                loggerFactory = loggerFactory,
            ),
            createNotificationScope(
                serviceScope = { CoroutineScope(coroutineScopeProvider.background) },
                serviceSettings = settingsStore.getNotification(),
            ),
            ServiceLifecycle(
                coroutineScopeFactory = { CoroutineScope(coroutineScopeProvider.background) },
                doOnCreate = { launchServiceJobs() },
            ),
        )
    }
    /**
     * The same mode list feeds both the dimmer service and the setting listeners, so they always
     * cover identical modes.
     */
    private val sensors by lazy { ShakeDimmerService.defaultAllowedModes() }

    private suspend fun setUpListeners()
    {
        logger.log { "callStopServiceOnSelfWhenSettingIsDisabled()" }
        val flows = sensors
            .map { sensor ->
                sensorListenerProvider.await().watchValue(sensor)
            }
            .toTypedArray()
        // combine emits only after every flow has emitted once, then re-emits an array ordered
        // like sensors on each change; collectLatest cancels a pending delayed stop if a setting
        // is re-enabled within that second.
        combine(*flows) { levels -> levels }
            .collectLatest { levels ->
                stopSelfAfterDelay(values = levels)
            }
    }

    /**
     * Suspends until both launched jobs finish; a failure in either cancels the other.
     */
    private suspend fun launchServiceJobs() = coroutineScope {
        launch { startCoroutineService() }
        launch { setUpListeners() }
    }

    // stops the service a second after every watched value has become null
    private suspend fun stopSelfAfterDelay(values: Array<ShakeDimmerLevel?>) {
        // With values [null, x] a single non-null level returns here; only an all-null array, such
        // as [null, null], reaches the delay.
        if (values.any { it != null }) return

        delay(1.seconds)
        logger.log { "callStopServiceOnSelfWhenSettingIsDisabled(): stopSelf()" }
        stopSelf()
    }

    private suspend fun startCoroutineService()
    {
        // Suspends until the async provider yields the built service or null.
        val coroutineService = startServiceProvider.await()
        logger.log { "startCoroutineService: coroutineService: $coroutineService" }

        // no coroutine service could be created
        if (coroutineService == null)
        {
            stopSelf()
            return
        }

        // start coroutine service
        coroutineService.provide()
    }

    /**
     * Built by the companion spec's onStartFailed, wrapping the cause of the failed start.
     */
    class StartFailedException(c: Throwable):Exception("failed to start ShakeListenersToEnableScreenDimmerService",c)
}
