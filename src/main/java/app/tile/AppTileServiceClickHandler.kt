/*
 * Handles a tap on the Quick Settings tile. A coroutine in the app scope waits for the
 * accessibility binding monitor and reads whether the service is bound. If it is not bound, the
 * user is sent to the screen for enabling it. If it is bound, a short foreground service starts
 * with a toggle command marked as user-initiated. From API 34 that screen opens through a
 * PendingIntent from the click action provider, and below 34 through an Intent built by
 * ScreenFactory; both paths collapse the shade.
 */
package app.tile

import android.os.Build
import androidx.annotation.RequiresApi
import app.di.AccessibilityBindingMonitor
import app.screens.ScreenFactory
import app.ui.scope.componentScopeOf
import com.github.aldano.screenfilter.app.android.apptileservice.AppTileService
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import app.coroutines.AppCoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import app.logging.LoggerFactory
import app.locator.ClickActionProvider

class AppTileServiceClickHandler(
    private val appTileService: AppTileService,
    private val appCoroutineScope: AppCoroutineScope,
    private val isAccessibilityServiceBound: Deferred<AccessibilityBindingMonitor>,
    private val loggerFactory: LoggerFactory,
    private val pendingIntentFactory: ClickActionProvider,
) {
    private val logger by lazy { loggerFactory.create("AppTileServiceClickHandler") }

    /**
     * Returns at once; the binding check and the resulting action run later on appCoroutineScope,
     * so the tap does not wait for the monitor.
     */
    fun onClick() {
        logger.debug { describeOnClick() }

        appCoroutineScope.launch {
            // Suspends until the monitor deferred completes, then reads the binding state once, so
            // later binding changes do not affect this tap.
            val isBound = isAccessibilityServiceBound.await().isBound()

            // Without the accessibility service the user is sent to the settings to enable it.
            if (!isBound) {
                startSettings()
            } else {
                ShortForegroundService.start(
                    appTileService,
                    ToggleServiceDatabaseCommand(ToggleServiceDatabaseCommand.ToggleMode.ToggleByUser)
                )
            }
        }
    }

    private fun describeOnClick(): String {
        return "onClick()"
    }

    private fun startSettings() {
        // Android 34 added the PendingIntent overload of startActivityAndCollapse, so the Intent
        // overload is used only on older versions.
        if (Build.VERSION.SDK_INT >= 34) {
            startSettingsPendingIntent()
        } else {
            startSettingsActivity()
        }
    }

    private fun startSettingsActivity() {
        appTileService.startActivityAndCollapse(
            ScreenFactory
                .instance
                .activateServiceIntent(appTileService.componentScopeOf())
        )
    }

    /**
     * Reached only through the SDK check in startSettings, which matches this annotation.
     */
    @RequiresApi(34)
    private fun startSettingsPendingIntent() {
        appTileService.startActivityAndCollapse(
            pendingIntentFactory
                .settingsPendingIntent()
        )
    }

    companion object
}
