/*
 * Runs a background collector that watches the setting of each shake mode and calls
 * ShakeListenersToEnableScreenDimmerService.buildAction whenever any of them holds a value. The
 * single lifecycle component builds its scope on settingsBinding.background and, on create, starts
 * collectShakeActions, which awaits the async-injected repository before watching. Binding yields
 * a binder from NoOpHandler, and the companion supplies this service's ServiceBinder.
 */
package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Intent
import app.binding.ServiceBinder
import app.binding.ServiceBinderImpl
import app.di2.injectAsync
import app.di2.injectFromApp
import app.logging.trace
import app.service.LifecycleService as ServiceBase
import app.service.ServiceLifecycle
import com.github.aldano.screenfilter.app.android.ipc.NoOpHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Watches the values of the shake action settings. As soon as any of them
 * has a value, it starts [ShakeListenersToEnableScreenDimmerService].
 */
class ShakeListenersToEnableScreenDimmerBindService : ServiceBase() {

    override fun onBind(intent: Intent?) = NoOpHandler.binder()

    private val serviceScope by injectFromApp {
        controller.createLogger("ShakeListenersToEnableScreenDimmerBindService")
    }

    private val settingsBinding by injectFromApp {
        dispatchers
    }

    val shakeController by injectAsync { source ->
        source.shakeThresholdRepository
    }

    override val components: List<ServiceLifecycle> by lazy {
        listOf(
            ServiceLifecycle(
                coroutineScopeFactory = {
                    CoroutineScope(settingsBinding.background)
                },
                doOnCreate = {
                    collectShakeActions()
                }
            )
        )
    }

    val shakeActions by lazy {
        ShakeDimmerService.defaultAllowedModes()
    }

    private suspend fun collectShakeActions() {
        serviceScope.trace {"callStartServiceWhenSettingIsEnabled()"}
        // combine waits until every watched flow has emitted once, then passes all the latest
        // values as one array in shakeActions order.
        combine(shakeActions.map {
            // await suspends until the async injection has resolved the repository.
            shakeController.await().watchValue(it)
        }) { it }.collectLatest { shakeActionValues ->
            serviceScope.trace {"collectLatest: shakeActionValues: ${shakeActionValues.contentToString()}"}
            // Only the first non-null value triggers buildAction before this emission's handling
            // ends. Later emissions can trigger it again, and an array of all nulls does nothing.
            shakeActionValues.forEach { shakeActionValue ->
                shakeActionValue?.let {
                    serviceScope.trace {"ShakeListenersToEnableScreenDimmerService.tryStartService()"}
                    ShakeListenersToEnableScreenDimmerService.buildAction(
                        this,
                        serviceScope,
                    )
                    return@collectLatest
                }
            }
        }
    }

    companion object : ServiceBinder by ServiceBinderImpl(
        ShakeListenersToEnableScreenDimmerBindService::class,
        "ShakeListenersToEnableScreenDimmerBindService"
    )
}
