/*
 * Turns a boolean dim signal into a dimming overlay and related work for as long as that signal is
 * true. ScreenFilterController collects the signal in two parallel coroutines. One records or
 * removes a dimming request in a store through a transaction. The other, while dimming is on,
 * shows the colored overlay, binds a service and starts every injected lifecycle component. When
 * the signal turns false, that work is cancelled as a group, and the request is deleted again when
 * collection ends.
 */
package app.accessibility

import android.view.WindowManager
import com.github.aldano.screenfilter.app.android.service.AppBindCoroutineServiceRunnerService
import com.github.aldano.screenfilter.app.android.service.AppService
import common.toArgbColor
import common.withChannels
import app.billing.Provider as LifecycleComponent
import app.di2.injectAsyncFromApp
import app.di2.injectFromApp
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notifications.notificationHost
import overlay.showOverlay
import app.android.ext.canPostNotifications as hasNotificationPermission
import prompts.Prompts
import app.activeinstance.ActiveInstanceRepo
import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.watchUnit as toFlow
import kotlin.time.Duration.Companion.milliseconds

/**
 * Manages the screen filter (dim overlay) lifecycle: requesting screen overlays,
 * reacting to changes in dim conditions, and enabling/disabling the screen dimming
 * component.
 */
class ScreenFilterController(
    private val appService: AppService,
    private val shouldDimScreen: Deferred<Flow<Boolean>>,
    private val onDimScreenFailure: suspend (WindowManager.BadTokenException) -> Unit,
) : LifecycleComponent {
    private val logger by appService.injectFromApp { loggerFactory.create("ScreenDimmingComponent") }

    private val transactionRunner by appService.injectFromApp { transactions }

    private val preferences by appService.injectAsyncFromApp { preferenceStore }

    private val dimmingRequests by appService.injectAsyncFromApp { dimmingRequestStore }

    private val overlaySettings by appService.injectAsyncFromApp { screenOverlaySettings }

    private val components by appService.injectAsyncFromApp { lifecycleComponents }

    private val dimmingTarget by appService.injectAsyncFromApp { dimmingTargetId }

    /**
     * Created once per controller, so the delete in applyDimState matches the same requester key
     * that the insert used.
     */
    private val dimmingRequester = ActiveInstanceRepo.ProcessInfo()

    /**
     * Lazy, so the refresher is built only on the first refresh call.
     */
    private val screenFilterRefresher by lazy { ScreenFilterRefresher(appService) }

    // Filter color with its alpha taken from the brightness percentage.
    private val filterColors by appService.injectAsyncFromApp {
        // A new color is emitted whenever either setting changes; for example, a brightness alpha
        // of 40 gives an overlay alpha of 0.4f.
        combine(filterColorSetting.toFlow(), brightnessSetting.toFlow()) { color, brightness ->
            color.color.toArgbColor().withChannels(alpha = brightness.alpha / 100f)
        }
    }

    override suspend fun provide() {
        coroutineScope {
            launch {
                try {
                    // distinctUntilChanged skips repeated values, so each real change causes one
                    // store write.
                    shouldDimScreen.await().distinctUntilChanged().collectLatest { applyDimState(it) }
                } finally {
                    // NonCancellable lets this final delete finish even though the collecting
                    // coroutine is being cancelled.
                    withContext(NonCancellable) { applyDimState(false) }
                }
            }
            launch {
                // collectLatest cancels the running runDuringShouldDimScreen when the value
                // changes to false, which tears down the overlay, the binding and the components
                // together.
                shouldDimScreen.await().distinctUntilChanged().collectLatest { shouldDim ->
                    if (shouldDim) {
                        runDuringShouldDimScreen()
                    }
                }
            }
        }
    }

    private suspend fun runDuringShouldDimScreen() {
        // coroutineScope suspends until every child ends or is cancelled, so all of them share the
        // dim-on period.
        coroutineScope {
            logger.d { "runDuringShouldDimScreen" }
            launch { showScreenFilter() }
            launch { bindToAppService() }
            for (component in components.await()) {
                logger.d { "launch { $component { onCreate() } }" }
                launch { component.provide() }
            }
        }
    }

    private suspend fun checkNagPermission() {
        val hasPermission = appService.hasNotificationPermission()
        val doNotShowNagAgain = preferences.await().readValue(LegacyUserPreferenceKeys.LegacyBooleanKey.DoNotShowNotificationPermissionNagAgain)
        // The nag is shown only when the permission is missing and the user has not opted out of
        // it.
        if (!hasPermission && !doNotShowNagAgain) {
            Prompts.notificationPermissionNag.show(notificationHost(appService), logger)
        }
    }

    private suspend fun showScreenFilter() {
        coroutineScope {
            logger.d { "launch { showScreenFilter() }" }
            try {
                checkNagPermission()
                showOverlay(appService, filterColors.await(), overlaySettings.await()) {
                    // The block passed to showOverlay waits one second before asking the refresher
                    // to refresh.
                    delay(1000.milliseconds)
                    screenFilterRefresher.refresh()
                }
            } catch (exc: WindowManager.BadTokenException) {
                onDimScreenFailure(exc)
            }
        }
    }

    private suspend fun applyDimState(dim: Boolean) {
        // Both stores are awaited before the transaction, so the transaction itself does not wait
        // on injection.
        val requests = dimmingRequests.await()
        val target = dimmingTarget.await()
        transactionRunner.transaction { transaction ->
            if (dim) {
                requests.insertOrUpdate(transaction, REQUEST_SOURCE, dimmingRequester, target)
            } else {
                requests.delete(transaction, REQUEST_SOURCE, dimmingRequester, target)
            }
        }
    }

    private suspend fun bindToAppService() {
        logger.d { "launch { bindToAppBindCoroutineServiceRunnerService() }" }
        AppBindCoroutineServiceRunnerService.bindService(appService, logger)
    }

    companion object {
        /**
         * Together with dimmingRequester and the target, this source key identifies the single
         * request row that this controller adds and removes.
         */
        private val REQUEST_SOURCE = ActiveInstanceRepo.ClassKey.ScreenDimmingComponent
    }
}
