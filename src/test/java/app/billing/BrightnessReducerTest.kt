/*
 * Checks the brightness reducer against Robolectric's system settings, using the App class's
 * service locator. setMinimumWhenOn drives the "minimum brightness when on" row through the
 * worker's database commands. The first test grants WRITE_SETTINGS through app ops. It runs the
 * reducer on its own scope and checks that turning the dimmer on forces brightness 0 in manual
 * mode. It also checks that turning the dimmer off restores both the earlier level and the
 * automatic mode. The second test denies the op and checks that the permission intent opens the
 * write-settings screen and that the row stays unticked.
 */
package app.billing

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import android.provider.Settings
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.di2.serviceLocator
import app.permission.disclosure.PermissionRequestFragment
import app.settings.WriteSettingsPermission
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice.awaitValue
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand.ToggleMode
import com.github.aldano.screenfilter.app.android.worker.ToggleSetScreenBrightnessToMinimumWhenOnDatabaseCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BrightnessReducerTest
{
    private val app = RuntimeEnvironment.getApplication()
    // The locator is obtained once per test instance, blocking because serviceLocator suspends.
    private val locator = runBlocking { app.serviceLocator() }

    // Returns the level and the mode as one pair, so a single comparison covers both.
    private fun brightness() = Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS) to
        Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)

    /**
     * Ticks the row through its command with the dimmer off; a row the database starts ticked is
     * unticked first. Returns whether the row ends up ticked.
     */
    private fun setMinimumWhenOn() = runBlocking {
        locator.screenDimmerWorker.doWork(ToggleServiceDatabaseCommand(ToggleMode.OffByUser))
        if (locator.legacyUserPreferences.readValue(LegacyBooleanKey.SetScreenBrightnessToMinimumWhenOn))
        {
            locator.screenDimmerWorker.doWork(ToggleSetScreenBrightnessToMinimumWhenOnDatabaseCommand())
        }
        locator.screenDimmerWorker.doWork(ToggleSetScreenBrightnessToMinimumWhenOnDatabaseCommand())
        // Reads the row back after the commands, so a command that did not take effect shows up as
        // false.
        locator.legacyUserPreferences.readValue(LegacyBooleanKey.SetScreenBrightnessToMinimumWhenOn)
    }

    @Test
    fun withThePermissionTurningTheDimmerOnSetsTheMinimumAndTurningItOffRestoresLevelAndMode()
    {
        allowWriteSettings(AppOpsManager.MODE_ALLOWED)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        // The mode starts as automatic so the test can show that the mode is restored as well as
        // the level.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        // With the op allowed, the toggle command leaves the row ticked.
        assertEquals(true, setMinimumWhenOn())
        val scope = CoroutineScope(Dispatchers.IO)
        // The reducer runs on an IO scope outside runBlocking so it keeps running while the test
        // drives the dimmer; the scope is cancelled at the end of the test.
        scope.launch { BrightnessReducer(BrightnessReducer.SystemSettingsAccess(app), locator).provide() }
        // lets the reducer start watching before the dimmer changes
        Thread.sleep(1000)

        // Turning the dimmer on is what makes the reducer push brightness down to 0 in manual
        // mode.
        runBlocking { locator.screenDimmerWorker.doWork(ToggleServiceDatabaseCommand(ToggleMode.OnByUser)) }
        // The reducer applies the change asynchronously, so the expected pair is awaited through
        // brightness() before it is asserted.
        assertEquals(0 to Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, awaitValue(0 to Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) { brightness() })

        runBlocking { locator.screenDimmerWorker.doWork(ToggleServiceDatabaseCommand(ToggleMode.OffByUser)) }
        // 120 in automatic mode are the values set before the dimmer turned on.
        assertEquals(120 to Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, awaitValue(120 to Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) { brightness() })
        // Stops the reducer so it does not outlive the test.
        scope.cancel()
    }

    @Test
    fun withoutThePermissionTheAppAsksForItAndTheRowStaysUnticked()
    {
        // MODE_ERRORED marks WRITE_SETTINGS as denied for this app.
        allowWriteSettings(AppOpsManager.MODE_ERRORED)
        // settingsIntent returns a nullable intent; a null one would compare as a null action and
        // fail the assertion.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, WriteSettingsPermission.settingsIntent(app, PermissionRequestFragment())?.action)
        assertEquals(false, setMinimumWhenOn())
    }

    // Sets the shadow app-ops mode for this uid and package; both tests call it before touching
    // settings.
    private fun allowWriteSettings(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)
}
