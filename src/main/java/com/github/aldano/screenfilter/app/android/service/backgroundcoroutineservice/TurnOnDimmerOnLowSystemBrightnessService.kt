/*
 * A foreground service whose work runs in a background coroutine scope started when the service is
 * created. That scope runs two sibling coroutines: one awaits the injected watcher and calls its
 * provide(), the other follows the preference flow and stops the service. Singleton dependencies
 * are injected asynchronously and awaited inside those coroutines.
 */
package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Intent
import app.coroutines.suspendLazy
import app.service.LifecycleService as BackgroundCoroutineService
import app.service.ServiceLifecycle as CoroutineComponent
import coroutineservice.ForegroundNotificationComponent
import app.billing.SystemBrightnessDimmer as LowSystemBrightnessWatcher
import notification.createNotificationScope
import app.di2.injectFromApp
import app.di2.injectAsync as injectFromSingletons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.activeinstance.LegacyUserPreferenceKeys as PreferenceKeys
import priority.Priority as ServiceStartMode
import binding.ShortcutAppEvent as DefaultServiceStarter
import app.binding.PendingIntentFactory as ServiceStarter
import kotlin.time.Duration.Companion.seconds

/**
 * Runs the low system brightness watcher and stops itself one second after the
 * TurnOnDimmerOnLowSystemBrightness preference is seen turned off.
 */
class TurnOnDimmerOnLowSystemBrightnessService:BackgroundCoroutineService() {
    /**
     * The companion acts as this service's starter by delegation, configured with the intent
     * builder, a name, the StartFailedException constructor and foreground start mode.
     */
    companion object:ServiceStarter by DefaultServiceStarter(
        {context ->
            Intent(context,TurnOnDimmerOnLowSystemBrightnessService::class.java)
        },
        "TurnOnDimmerOnLowSystemBrightnessService",
        ::StartFailedException,
        ServiceStartMode.FOREGROUND
    )

    class StartFailedException(c:Throwable):Exception("failed to start TurnOnDimmerOnLowSystemBrightnessService",c)

    private val loggerFactory by injectFromApp {loggerFactory()}
    val logger by injectFromApp {loggerFactory().create("TurnOnDimmerOnLowSystemBrightnessService")}
    val notifications by injectFromApp {filterStore}
    private val coroutineContexts by injectFromApp {coroutineContexts()}
    private val preferencesRepo by injectFromSingletons {preferencesRepo()}
    val lowSystemBrightnessWatcher by injectFromSingletons {LowSystemBrightnessWatcher(this)}

    /**
     * Built once on first await, after the repository's async injection resolves;
     * distinctUntilChanged keeps repeated equal values from restarting the collector's block.
     */
    private val turnOnDimmerOnLowSystemBrightness = suspendLazy {
        preferencesRepo.await()
            .watchValue(PreferenceKeys.LegacyBooleanKey.TurnOnDimmerOnLowSystemBrightness)
            .distinctUntilChanged()
    }

    /**
     * Lazy, so notifications and coroutineContexts are first read when components is accessed, not
     * when the service object is constructed.
     */
    override val components by lazy {
        listOf(
            ForegroundNotificationComponent(this,notifications.notification,loggerFactory),
            createNotificationScope({CoroutineScope(coroutineContexts.background())},notifications.notification),
            CoroutineComponent(
                coroutineScopeFactory = {CoroutineScope(coroutineContexts.background())},
                doOnCreate = {runDimmerTasks()}))
    }

    /**
     * coroutineScope suspends until both children finish, and a failure in one cancels the other.
     */
    private suspend fun runDimmerTasks() = coroutineScope {
        launch {
            lowSystemBrightnessWatcher.await().provide()
        }
        launch {
            stopWhenTurnedOff()
        }
    }

    private suspend fun stopWhenTurnedOff() {
        // collectLatest cancels a pending delay when a newer value arrives, so false followed by
        // true half a second later never reaches stopSelf().
        turnOnDimmerOnLowSystemBrightness.await().collectLatest {enabled ->
            if (!enabled) {
                delay(1.seconds)
                stopSelf()
            }
        }
    }
}
