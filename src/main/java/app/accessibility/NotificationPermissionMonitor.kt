/*
 * Keeps a foreground notification in step with the accessibility service binding, the
 * notification-permission preference and the command runner's state. The three lazily injected
 * flows are awaited in provide(). The binding and permission flows are merged into one flag that
 * gates the command state. Each resulting Notify starts the foreground notification on the IO
 * dispatcher. A missing result stops the notification after a short delay.
 */
package app.accessibility

import app.activeinstance.LegacyUserPreferenceKeys
import app.billing.Provider
import concurrency.combineFlows as combineAll
import app.di2.LazyInjection
import app.service.foreground.ForegroundNotificationManager
import app.service.notification.ShortcutNotificationController.NotificationResult
import com.github.aldano.screenfilter.app.android.service.AppService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

class NotificationPermissionMonitor(
    appService: AppService,
    private val foregroundNotificationManager: ForegroundNotificationManager,
) : Provider {
    private val injectedComponent by LazyInjection.injectFromApp(appService) {
        this.appComponent()
    }
    private val settingsFlow by LazyInjection.injectAsyncFromApp(appService) {
        commandRunner.state()
    }
    private val serviceStateFlow by LazyInjection.injectAsyncFromApp(appService) {
        accessibilityBindingMonitor.boundFlow
    }
    private val permissionFlow by LazyInjection.injectAsyncFromApp(appService) {
        binding.booleanFlow(LegacyUserPreferenceKeys.LegacyBooleanKey.NotificationPermissionsGranted)
            .distinctUntilChanged()
    }

    /**
     * Suspends until its scope is cancelled. Consecutive equal states are skipped before
     * collection. collectLatest cancels an unfinished update when a new state arrives.
     */
    override suspend fun provide() {
        coroutineScope {
            combineAll(
                serviceStateFlow.await(),
                permissionFlow.await(),
            ).let { combined ->
                settingsFlow.await().let {
                    // While the flag is false, any command state is replaced by null, so a Cancel
                    // and a disabled service lead to the same outcome.
                    combine(combined, it) { accessibilityEnabled, notification ->
                        notification.takeIf { accessibilityEnabled }
                    }
                }
            }.map {
                toGrantState(it)
            }.distinctUntilChanged().collectLatest {
                collectGrantUpdates(it)
            }
        }
    }

    /**
     * Folds Cancel and null into null, so distinctUntilChanged treats them as one state and does
     * not repeat a stop.
     */
    private fun toGrantState(result: NotificationResult?): NotificationResult.Notify? = when (result) {
        is NotificationResult.Cancel, null -> null
        is NotificationResult.Notify -> result
    }

    private suspend fun collectGrantUpdates(notify: NotificationResult.Notify?) {
        injectedComponent.ioDispatcher().let {
            withContext(it) {
                if (notify != null) {
                    foregroundNotificationManager.startForeground(ForegroundNotificationManager.NotificationKey.Default, notify.notification)
                } else {
                    // Because collectLatest cancels this block on a new value, a Notify arriving
                    // within 5 seconds skips the stop entirely.
                    delay(5.seconds)
                    foregroundNotificationManager.stopForeground(ForegroundNotificationManager.NotificationKey.Default)
                }
            }
        }
    }
}
