package com.github.aldano.screenfilter.app.android.service

import Q4.h_2
import android.view.WindowManager
import channels.NotificationChannelId
import concurrency.combineFlows
import app.service.foreground.ForegroundNotificationManager
import com.github.aldano.screenfilter.app.android.service.ServiceListener
import injection.injectDeferredFromApp
import injection.injectFromApp
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import persistence.valuesOf
import scopes.shareInApp
import app.accessibility.AccessibilityServiceHost
import servicemodules.DelegatingModule
import servicemodules.ForegroundStateListener
import app.accessibility.OverlayServiceHost
import app.accessibility.ScreenFilterController

/**
 * the individual "modules" that handle different bits and pieces
 * of service functionality.
 */
internal class ServiceModules(private val appService: AppService) {
    /**
     * built once, on first access, so every module shares the same instances.
     */
    val modules: Set<AppService.Module> by lazy {
        val accessibilityController = AccessibilityServiceHost(appService)
        val serviceScope by appService.injectFromApp { appScope }
        val enabledStates by appService.injectDeferredFromApp {
            val stateChanges = screenFilterState.changes
            val enabledFlow = valuesOf(serviceEnabledPersister).map { it.isEnabled }
            // combines filter state changes with the persisted enabled flag.
            shareInApp(combineFlows(stateChanges, enabledFlow), serviceScope, SharingStarted.WhileSubscribed(), 1)
        }
        val manager = ForegroundNotificationManager(NotificationChannelId.ForegroundNotification, appService)
        val foregroundStateListener = DelegatingModule(appService, ForegroundStateListener(appService, manager))
        val overlayController = OverlayServiceHost(appService)
        val filterController = DelegatingModule(
            appService,
            ScreenFilterController(appService, enabledStates) { badTokenException: WindowManager.BadTokenException ->
                h_2.b().e(IllegalStateException(badTokenException.stackTraceToString(), null))
            },
        )
        // setOf keeps insertion order, so iterating visits the modules in the order listed.
        setOf(
            ServiceListener(appService),
            accessibilityController,
            foregroundStateListener,
            filterController,
            overlayController,
        )
    }
}
