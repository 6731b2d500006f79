package app.locator

import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import com.github.aldano.screenfilter.app.android.activity.BegForMoneyActivity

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
    fun rateAppIntent(): PendingIntent = PendingIntent.getService(
        application,
        RATE_APP_REQUEST_CODE,
        Intent(application.packageName + ACTION_RATE_APP).setComponent(ComponentName(application, APP_SERVICE)),
        FLAGS)

    /**
     * Opens the screen that offers the purchase.
     */
    fun buyAppIntent(): PendingIntent =
        activity(BUY_APP_REQUEST_CODE, Intent(application, BegForMoneyActivity::class.java))

    private fun launcherIntent(): Intent =
        application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.packageName)

    private fun activity(requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(application, requestCode, intent, FLAGS)

    companion object
    {
        const val APP_SERVICE = "com.github.aldano.screenfilter.app.android.service.AppService"
        /** Appended to the package name. */
        const val ACTION_RATE_APP = ".action.RATE_APP"

        private const val CONTENT_REQUEST_CODE = 1
        private const val ACCESSIBILITY_REQUEST_CODE = 2
        private const val RATE_APP_REQUEST_CODE = 3
        private const val BUY_APP_REQUEST_CODE = 4
        private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    // The quick-settings tile: opens the screen that asks to switch the accessibility service on.
    fun settingsPendingIntent(): PendingIntent =
        activity(5, app.screens.ScreenFactory.activateServiceIntent(app.ui.scope.ComponentScope.ApplicationScope(application)))
}
