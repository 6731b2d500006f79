/*
 * Checks SystemBrightnessDimmer through the App class's service locator. After the dimmer is
 * turned off and the low-brightness row is ticked, the provider runs on its own IO scope. The test
 * then changes the system brightness setting and notifies observers by hand. A low level is
 * expected to turn the dimmer on by program, and a high one to turn it off. The provider starts
 * worker commands as services, so each poll first runs the next started command and then reads the
 * dimmer state.
 */
package app.billing

import android.provider.Settings
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister.Value
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice.awaitValue
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand.ToggleMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SystemBrightnessDimmerTest
{
    private val app = RuntimeEnvironment.getApplication()
    private val locator = runBlocking { app.serviceLocator() }

    @Test
    fun withTheRowTickedALowSystemBrightnessTurnsTheDimmerOnByProgramAndAHighOneTurnsItOff()
    {
        runBlocking {
            // The dimmer starts off, set by the user, and the row is ticked before the provider
            // runs.
            locator.screenDimmerWorker.doWork(ToggleServiceDatabaseCommand(ToggleMode.OffByUser))
            locator.screenDimmerWorker.doWork(SetBooleanDatabaseCommand(LegacyBooleanKey.TurnOnDimmerOnLowSystemBrightness, true))
        }
        val scope = CoroutineScope(Dispatchers.IO)
        // The provider runs outside runBlocking so it keeps running while the test polls; its
        // scope is cancelled at the end of the test.
        scope.launch { SystemBrightnessDimmer(locator).provide() }
        // Gives the provider time to start observing brightness before the first change.
        Thread.sleep(500)

        setSystemBrightness(10)
        // Each poll first runs any command the provider started, so the dimmer state can change
        // between reads.
        assertEquals(Value.OnByProgram, awaitValue(Value.OnByProgram) { runStartedWorker(); dimmer() })

        setSystemBrightness(200)
        // A high level turns the dimmer back off.
        assertEquals(Value.Off, awaitValue(Value.Off) { runStartedWorker(); dimmer() })
        scope.cancel()
    }

    private fun dimmer() = runBlocking { locator.screenFilterRepo.readValue(Unit) }

    private fun setSystemBrightness(level: Int)
    {
        // The new level is stored before the notification, so an observer reading on change sees
        // it.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, level)
        // Robolectric's settings store does not notify observers as the system's does
        app.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null)
    }

    private fun runStartedWorker()
    {
        // Handles at most one started intent per call, in a freshly created worker service.
        shadowOf(app).nextStartedService?.let {
            Robolectric.buildService(ScreenDimmerWorkerService::class.java, it).create().startCommand(0, 1)
        }
    }
}
