/*
 * Watches a stored boolean preference on a background coroutine and calls
 * TurnOnDimmerOnLowSystemBrightnessService.buildAction each time the value becomes true. The
 * settings repository is injected asynchronously and resolved once through suspendLazy. A single
 * ServiceLifecycle component supplies the coroutine scope and starts observation on create.
 * Binding returns a NoOpHandler binder.
 */
package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Intent
import android.os.IBinder
import app.binding.ServiceBinder
import app.binding.ServiceBinderImpl
import com.github.aldano.screenfilter.app.android.ipc.NoOpHandler
import app.coroutines.suspendLazy
import app.di2.injectFromApp
import app.di2.injectAsync as injectFromAppAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import app.service.LifecycleService as BackgroundCoroutineService
import app.service.ServiceLifecycle
import app.activeinstance.LegacyUserPreferenceKeys

class TurnOnDimmerOnLowSystemBrightnessBindService:BackgroundCoroutineService()
{
    private val coroutineDispatchers by injectFromApp()
    {
        dispatchers
    }

    private val deferredSettingsRepo by injectFromAppAsync()
    {
        settingsRepo
    }

    /**
     * Built on first resolve, after awaiting the repository; distinctUntilChanged turns true,
     * true, false, true into true, false, true, so buildAction runs twice.
     */
    private val turnOnDimmerOnLowBrightness = suspendLazy()
    {
        deferredSettingsRepo.await()
            .watchValue(LegacyUserPreferenceKeys.LegacyBooleanKey.TurnOnDimmerOnLowSystemBrightness)
            .distinctUntilChanged()
    }

    // starts the dimmer whenever the setting is enabled
    private suspend fun observeLowBrightness()
    {
        // collectLatest keeps suspending while the scope lives, and a new value cancels any block
        // still running for the previous one.
        turnOnDimmerOnLowBrightness.resolve()
            .collectLatest()
            {
                // A false value does nothing here.
                if (it)
                {
                    TurnOnDimmerOnLowSystemBrightnessService.buildAction(
                        this@TurnOnDimmerOnLowSystemBrightnessBindService,
                        notifications,
                    )
                }
            }
    }

    /**
     * Lazy, so components returns the same single-element list on every read.
     */
    private val dimmerStates by lazy()
    {
        listOf(
            ServiceLifecycle(
                coroutineScopeFactory = { CoroutineScope(coroutineDispatchers.background) },
                doOnCreate = { observeLowBrightness() },
            )
        )
    }

    override val components: List<ServiceLifecycle> get()
    {
        return dimmerStates
    }

    override fun onBind(
        intent: Intent?,
    ):IBinder?
    {
        return NoOpHandler.binder()
    }

    /**
     * A logger from the app's loggerFactory, tagged with this class name and passed to
     * buildAction.
     */
    val notifications by injectFromApp()
    {
        loggerFactory.create("TurnOnDimmerOnLowSystemBrightnessBindService")
    }

    companion object:ServiceBinder by ServiceBinderImpl(
        TurnOnDimmerOnLowSystemBrightnessBindService::class,
        "TurnOnDimmerOnLowSystemBrightnessBindService",
    )
}
