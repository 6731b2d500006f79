package app.locator

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.provider.Settings
import app.intent.IntentFlags
import com.github.aldano.screenfilter.app.android.worker.AdjustAlphaDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.DatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import shortcuts.ShortcutAppEvent as IntentTarget
import com.github.aldano.screenfilter.app.android.activity.BegForMoneyActivity
import com.github.aldano.screenfilter.app.android.service.AppService

/**
 * Builds the PendingIntents that the app's notifications fire when tapped.
 */
class ClickActionProvider(private val application: Application)
{
    /**
     * Opens the app's launcher screen.
     */
    val contentIntent: PendingIntent
        get() = activity(CONTENT_REQUEST_CODE, launcherIntent())

    /**
     * Opens the system accessibility settings, where the app's service is switched on.
     */
    fun accessibilityIntent(): PendingIntent =
        activity(ACCESSIBILITY_REQUEST_CODE, Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))

    /**
     * Asks the app's accessibility service to send the user to the store page to rate the app.
     */
    fun rateAppIntent(): PendingIntent = AppService.toStartRequest(AppService.RateApp())
        .createIntent(application, IntentTarget.RATE_APP, IntentFlags.ImmutableFlags(PendingIntent.FLAG_UPDATE_CURRENT))

    /**
     * Opens the screen that offers the purchase.
     */
    fun buyAppIntent(): PendingIntent =
        activity(BUY_APP_REQUEST_CODE, Intent(application, BegForMoneyActivity::class.java))

    // The shortcut notification's buttons (app.service.notification.ShortcutNotificationController):
    // each starts ScreenDimmerWorkerService with the database command it names, or opens the app.

    /** Turns the dimmer off when it is on, and on when it is off. */
    fun alphaPercentActionIntent(): PendingIntent =
        command(IntentTarget.NOTIFICATION_TOGGLE_DIMMER, ToggleServiceDatabaseCommand(ToggleServiceDatabaseCommand.ToggleMode.ToggleByUser))

    /** Opens the app's launcher screen. */
    fun primaryActionIntent(): PendingIntent = contentIntent

    /** Opens the app's launcher screen. */
    fun showPopupMenuIntent(): PendingIntent = contentIntent

    /** Makes the filter more opaque by a step (and turns it on). */
    fun decrementBrightnessIntent(): PendingIntent =
        command(IntentTarget.NOTIFICATION_ALPHA_UP, AdjustAlphaDatabaseCommand(ALPHA_STEP))

    /** Makes the filter less opaque by a step (and turns it on). */
    fun incrementBrightnessIntent(): PendingIntent =
        command(IntentTarget.NOTIFICATION_ALPHA_DOWN, AdjustAlphaDatabaseCommand(-ALPHA_STEP))

    /** Makes the filter more opaque by a large step (and turns it on). */
    fun decreaseBrightnessMoreIntent(): PendingIntent =
        command(IntentTarget.NOTIFICATION_ALPHA_UP_MORE, AdjustAlphaDatabaseCommand(ALPHA_STEP_MORE))

    /** Makes the filter less opaque by a large step (and turns it on). */
    fun popupMenuActionIntent(): PendingIntent =
        command(IntentTarget.NOTIFICATION_ALPHA_DOWN_MORE, AdjustAlphaDatabaseCommand(-ALPHA_STEP_MORE))

    /** Each target has its own request code, so the commands' PendingIntents stay apart. */
    private fun command(target: IntentTarget, command: DatabaseCommand): PendingIntent =
        ScreenDimmerWorkerService.createServiceCommand(command)
            .createIntent(application, target, IntentFlags.ImmutableFlags(PendingIntent.FLAG_UPDATE_CURRENT))

    private fun launcherIntent(): Intent =
        application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.packageName)

    private fun activity(requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(application, requestCode, intent, FLAGS)

    companion object
    {
        private const val CONTENT_REQUEST_CODE = 1
        private const val ACCESSIBILITY_REQUEST_CODE = 2
        private const val BUY_APP_REQUEST_CODE = 4
        /** The filter's alpha steps of the shortcut notification, in percent. */
        const val ALPHA_STEP = 5
        const val ALPHA_STEP_MORE = 10
        private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    // The quick-settings tile: opens the screen that asks to switch the accessibility service on.
    fun settingsPendingIntent(): PendingIntent =
        activity(5, app.screens.ScreenFactory.activateServiceIntent(app.ui.scope.ComponentScope.ApplicationScope(application)))
}
