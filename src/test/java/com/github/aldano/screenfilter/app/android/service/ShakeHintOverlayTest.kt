/*
 * Checks the shake hint overlay end to end under Robolectric. The test binds the watchdog,
 * connects AppService reflectively and writes settings through the service locator's worker, then
 * counts hint overlays among the views held by the shadow WindowManager. It turns the dimmer off
 * and expects no hint, then turns it on and expects exactly one accessibility overlay. Clicking
 * that hint's checkbox queues an intent for ScreenDimmerWorkerService, which the test runs by hand
 * before expecting the hint to be gone. The database works on its own threads, so every check
 * polls while idling the main looper.
 */
package com.github.aldano.screenfilter.app.android.service

import android.content.ComponentName
import android.os.Looper
import android.view.WindowManager
import android.widget.CheckBox
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.activeinstance.ShakeDimmerKeys.ShakeDimmerKey
import app.db.entity.ShakeDimmerLevel
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.ipc.AppServiceWatchDogObservedService
import com.github.aldano.screenfilter.app.android.worker.DatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetShakeThresholdDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand.ToggleMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ShakeHintOverlayTest
{
    private val app = RuntimeEnvironment.getApplication()

    // A hint is any window-manager view whose tree holds a view with id toggle; mapNotNull drops
    // every other added view, so the count includes only hints.
    private fun hints():List<CheckBox> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        .views.mapNotNull {it.findViewById<CheckBox>(R.id.toggle)}

    private fun awaitHints(count:Int):List<CheckBox>
    {
        // The loop polls for up to 10 seconds, idling the main looper between reads, and returns
        // whatever list exists at the deadline, so a failing assertion shows the real count
        // instead of a timeout.
        val deadline = System.currentTimeMillis()+10_000
        while (hints().size != count && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return hints()
    }

    // Blocks the test thread until the worker has handled the command, so later steps see it
    // applied.
    private fun run(command:DatabaseCommand) = runBlocking {app.serviceLocator().screenDimmerWorker.doWork(command)}

    @Test
    fun theHintShowsWhileTheDimmerIsOnAndTickingItsBoxHidesIt()
    {
        val watchdog = Robolectric.buildService(AppServiceWatchDogObservedService::class.java).create().get()
        // Registers the created watchdog's binder for its component, so a bind to that component
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app,AppServiceWatchDogObservedService::class.java),watchdog.onBind(null))
        // onServiceConnected is protected on AccessibilityService, so it is called reflectively,
        // as the system would once the service is enabled.
        ReflectionHelpers.callInstanceMethod<Unit>(Robolectric.buildService(AppService::class.java).create().get(),"onServiceConnected")
        // A shake-to-disable level is set and HideShakeHint is cleared first, then the dimmer is
        // turned off, giving a known starting state with no hint.
        run(SetShakeThresholdDatabaseCommand(ShakeDimmerKey.ShakeToDisableDimmer,ShakeDimmerLevel.Soft))
        run(SetBooleanDatabaseCommand(LegacyBooleanKey.HideShakeHint,false))
        run(ToggleServiceDatabaseCommand(ToggleMode.OffByUser))
        assertEquals(0,awaitHints(0).size)

        run(ToggleServiceDatabaseCommand(ToggleMode.OnByUser))
        val hint = awaitHints(1).single()
        // The hint must be added as an accessibility overlay, which is read from the layout params
        // of its root view.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,(hint.rootView.layoutParams as WindowManager.LayoutParams).type)

        // the box takes clicks once it shows the stored value, read from the database
        repeat(100) {Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle()}
        // The click is expected to send a command rather than change state directly; the sequence
        // drains started services until it finds the worker's intent, and first throws if none was
        // sent.
        hint.performClick()
        val command = generateSequence {shadowOf(app).nextStartedService}
            .first {it.component?.className == ScreenDimmerWorkerService::class.java.name}
        // The intent is run as Android would start the service, and the hint should then be
        // removed.
        Robolectric.buildService(ScreenDimmerWorkerService::class.java,command).create().startCommand(0,1)
        assertEquals(0,awaitHints(0).size)
    }
}
