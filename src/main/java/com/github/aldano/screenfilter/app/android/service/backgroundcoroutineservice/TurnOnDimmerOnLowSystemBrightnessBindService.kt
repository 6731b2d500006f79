package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Intent
import android.os.IBinder
import app.binding.ServiceBinder
import app.binding.ServiceBinderImpl
import com.github.aldano.screenfilter.app.android.ipc.NoOpHandler
import concurrency.resolve
import concurrency.suspendLazy
import di.injectFromApp
import di.injectFromAppAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import service.BackgroundCoroutineService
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
     * Built once on first resolve and reused, so the settings repository is awaited only once.
     * Repeated equal values are dropped, so toggle runs only when the setting changes.
     */
    private val turnOnDimmerOnLowBrightness = suspendLazy()
    {
        deferredSettingsRepo.await()
            .watchValue(LegacyUserPreferenceKeys.BooleanKey.TurnOnDimmerOnLowSystemBrightness)
            .distinctUntilChanged()
    }

    // starts the dimmer whenever the setting is enabled
    private suspend fun observeLowBrightness()
    {
        turnOnDimmerOnLowBrightness.resolve()
            .collectLatest()
            {
                // A false value does nothing here. Under collectLatest, a newer value cancels a
                // toggle still running for the previous one.
                if (it)
                {
                    TurnOnDimmerOnLowSystemBrightnessService.toggle(
                        context = this@TurnOnDimmerOnLowSystemBrightnessBindService,
                        notifications = notifications,
                    )
                }
            }
    }

    /**
     * Held lazily so coroutineScopes always returns the same list. The scope lambda builds a new
     * scope on the background dispatcher each time it is called.
     */
    private val dimmerStates by lazy()
    {
        listOf(
            ServiceLifecycle(
                coroutineScope = { CoroutineScope(coroutineDispatchers.background) },
                onServiceEnabled = { observeLowBrightness() },
            )
        )
    }

    override fun coroutineScopes(): List<ServiceLifecycle>
    {
        return dimmerStates
    }

    override fun onBind(
        intent: Intent,
    ):IBinder?
    {
        return NoOpHandler.handlerThread
    }

    override val notifications by injectFromApp()
    {
        notificationsFactory.create("TurnOnDimmerOnLowSystemBrightnessBindService")
    }

    companion object:ServiceBinder by ServiceBinderImpl(
        TurnOnDimmerOnLowSystemBrightnessBindService::class,
        "TurnOnDimmerOnLowSystemBrightnessBindService",
    )
}
