/*
 * Builds, once and on first read of modules, the set of listener modules that the app service
 * drives, and wires each one to appService. Several are wrapped in DelegatingModule together with
 * appService. The filter controller receives a shared flow, enabledStates, which combines the
 * accessibility binding state with the filter's enabled flag. It also receives a callback that
 * sends window BadTokenException failures to Crashlytics.
 */
package com.github.aldano.screenfilter.app.android.service

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.view.WindowManager
import app.notification.NotificationChannelType as NotificationChannelId
import concurrency.combineFlows
import app.service.foreground.ForegroundNotificationManager
import com.github.aldano.screenfilter.app.android.service.ServiceListener
import app.di2.injectDeferredFromApp
import app.di2.injectFromApp
import app.di2.appServices
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import app.activeinstance.watchUnit
import app.coroutines.shareIn
import app.accessibility.AccessibilityServiceHost
import app.accessibility.ServiceHost as DelegatingModule
import app.accessibility.NotificationPermissionMonitor as ForegroundStateListener
import app.accessibility.OverlayServiceHost
import app.accessibility.ScreenFilterController

/**
 * the individual "modules" that handle different bits and pieces
 * of service functionality.
 */
internal class ServiceModules(private val appService: AppService) {
    /**
     * Because of lazy, none of these modules is created until modules is first read, and the same
     * set is returned afterwards. setOf keeps insertion order, so iteration follows the order
     * listed below.
     */
    val modules: Set<AppService.ServiceListener> by lazy {
        val accessibilityController = AccessibilityServiceHost(appService)
        val serviceScope by appService.injectFromApp { appScope }
        // Both inputs are combined so the controller reacts to either one changing. The first is
        // whether the accessibility service is bound, and the second is isEnabled mapped from each
        // update of the screen filter repository. The result is shared in the app scope's
        // coroutine scope with a WhileSubscribed start.
        val enabledStates by appService.injectDeferredFromApp {
            val stateChanges = accessibilityBindingMonitor.boundFlow
            val enabledFlow = screenFilterRepo.watchUnit().map { it.isEnabled }
            combineFlows(stateChanges, enabledFlow).shareIn(serviceScope.coroutineScope(), SharingStarted.WhileSubscribed(), 1)
        }
        val manager = ForegroundNotificationManager(NotificationChannelId.ForegroundNotification, appService)
        val foregroundStateListener = DelegatingModule(appService, ForegroundStateListener(appService, manager))
        val overlayController = OverlayServiceHost(appService)
        val filterController = DelegatingModule(
            appService,
            ScreenFilterController(appService, enabledStates) { badTokenException: WindowManager.BadTokenException ->
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException(badTokenException.stackTraceToString(), null))
            },
        )
        // shake: the hint that a shake turns the filter off, shown over the screen while it is on
        val shakeHint = DelegatingModule(appService, ShakeHintProvider(appService) {
            showShakeHintOverlay(appService, appService.appServices.dispatchers)
        })
        setOf(
            ServiceListener(appService),
            accessibilityController,
            foregroundStateListener,
            filterController,
            overlayController,
            shakeHint,
        )
    }
}
