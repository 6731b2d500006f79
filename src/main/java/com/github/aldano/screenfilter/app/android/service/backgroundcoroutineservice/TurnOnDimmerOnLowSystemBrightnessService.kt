package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Intent
import concurrency.get
import concurrency.suspendLazy
import coroutineservice.BackgroundCoroutineService
import coroutineservice.CoroutineComponent
import coroutineservice.ForegroundNotificationComponent
import dimmer.LowSystemBrightnessWatcher
import dimmer.screenFilterComponent
import injection.injectFromApp
import injection.injectFromSingletons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import preferences.PreferenceKeys
import servicestart.ServiceStartMode
import servicestarter.DefaultServiceStarter
import servicestarter.ServiceStarter
import kotlin.time.Duration.Companion.seconds

/**
 * Runs the low system brightness watcher and stops itself one second after the
 * TurnOnDimmerOnLowSystemBrightness preference is seen turned off.
 */
class TurnOnDimmerOnLowSystemBrightnessService:BackgroundCoroutineService() {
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
    override val logger by injectFromApp {loggerFactory().create("TurnOnDimmerOnLowSystemBrightnessService")}
    val notifications by injectFromApp {notifications()}
    private val coroutineContexts by injectFromApp {coroutineContexts()}
    private val preferencesRepo by injectFromSingletons {preferencesRepo()}
    val lowSystemBrightnessWatcher by injectFromSingletons {LowSystemBrightnessWatcher(this)}

    /**
     * Built once on first get(), after the preferences repository has resolved, so both callers
     * share one flow.
     */
    private val turnOnDimmerOnLowSystemBrightness = suspendLazy {
        // distinctUntilChanged keeps a repeated false from restarting the one-second wait under
        // collectLatest.
        preferencesRepo.await()
            .observe(PreferenceKeys.BooleanKey.TurnOnDimmerOnLowSystemBrightness)
            .distinctUntilChanged()
    }

    /**
     * Lazy, so the components are created on first access rather than during construction.
     */
    override val components by lazy {
        listOf(
            ForegroundNotificationComponent(this,notifications.foregroundNotification(),loggerFactory),
            screenFilterComponent(this,{CoroutineScope(coroutineContexts.background())},notifications.foregroundNotification()),
            CoroutineComponent(
                coroutineScopeSource = {CoroutineScope(coroutineContexts.background())},
                onStart = {runDimmerTasks()}))
    }

    /**
     * Both tasks run concurrently, and coroutineScope returns only after both finish; if either
     * throws, the other is cancelled.
     */
    private suspend fun runDimmerTasks() = coroutineScope {
        launch {
            lowSystemBrightnessWatcher.await().watch()
        }
        launch {
            stopWhenTurnedOff()
        }
    }

    private suspend fun stopWhenTurnedOff() {
        turnOnDimmerOnLowSystemBrightness.get().collectLatest {enabled ->
            if (!enabled) {
                // collectLatest cancels this delay if the preference turns back on within the
                // second, so the service keeps running.
                delay(1.seconds)
                stopSelf()
            }
        }
    }
}
