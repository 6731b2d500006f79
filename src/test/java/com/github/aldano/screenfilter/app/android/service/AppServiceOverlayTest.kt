/*
 * Checks the accessibility service's filter window against the database. run and colourInDatabase
 * go through the service locator on a background thread, and awaitFilter polls the window
 * manager's added views until exactly one filter shows the colour the database holds. The tests
 * cover drawing, recolouring and removing the filter while the dimmer toggles, withdrawing the dim
 * request on unbind, and opening the activation screen instead when no service is connected.
 */
package com.github.aldano.screenfilter.app.android.service

import com.github.aldano.screenfilter.app.android.testing.connectAppService
import com.github.aldano.screenfilter.app.android.testing.awaitUntil
import com.github.aldano.screenfilter.app.android.testing.background
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import app.activeinstance.ActiveInstanceRepo.ClassKey
import app.activeinstance.ScreenFilterAlpha
import app.activeinstance.ScreenFilterColor
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.activity.ActivateAccessibilityServiceActivity
import com.github.aldano.screenfilter.app.android.worker.DatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetAlphaDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetColorDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand.ToggleMode
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class AppServiceOverlayTest
{
    private val app = RuntimeEnvironment.getApplication()

    // Every view added through the window manager, read from Robolectric's shadow.
    private fun overlays():List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    // Runs one database command through the worker off the main thread.
    private fun run(command:DatabaseCommand) = background {app.serviceLocator().screenDimmerWorker.doWork(command)}

    /** The filter colour the database holds: its colour with the alpha percentage as its alpha. */
    private fun colourInDatabase() = background {
        val locator = app.serviceLocator()
        val colour = locator.colorRepo.readValue(Unit).color
        // Alpha percent to byte, rounded: alpha 20 gives 20 * 255 / 100 = 51, so 0xFF3366CC
        // becomes 0x333366CC.
        ColorUtils.setAlphaComponent(colour,((locator.filterRepository.readValue(Unit) as ScreenFilterAlpha).alpha*255/100f).roundToInt())
    }

    /** Waits until one filter window is up in [colour]. */
    private fun awaitFilter(colour:Int) = awaitUntil {overlays().takeIf {(it.singleOrNull()?.background as? ColorDrawable)?.color == colour}}

    @Test
    fun theConnectedServiceDrawsTheFilterWhileTheDimmerIsOn()
    {
        // The service must be connected first, otherwise turning the dimmer on opens the
        // activation screen instead.
        connectAppService()

        // the shake hint is another overlay while the dimmer is on
        run(SetBooleanDatabaseCommand(LegacyBooleanKey.HideShakeHint,true))
        run(ToggleServiceDatabaseCommand(ToggleMode.OnByUser))
        // single() takes the one window awaitFilter saw.
        val filter = awaitFilter(colourInDatabase()).single()
        // The filter is added as an accessibility overlay window.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,(filter.layoutParams as WindowManager.LayoutParams).type)

        run(SetAlphaDatabaseCommand(ScreenFilterAlpha(20)))
        // The new colour shows only after the change reaches the service.
        awaitFilter(colourInDatabase())
        run(SetColorDatabaseCommand(ScreenFilterColor(0xFF3366CC.toInt())))
        // The same view is expected after recolouring, so the window is updated rather than
        // replaced.
        assertEquals(filter,awaitFilter(colourInDatabase()).single())

        run(ToggleServiceDatabaseCommand(ToggleMode.OffByUser))
        // Turning the dimmer off must remove the window entirely.
        awaitUntil {overlays().takeIf {it.isEmpty()}}
    }

    @Test
    fun unbindingTheServiceWhileDimmingWithdrawsItsDimRequest()
    {
        // The controller is kept so the test can unbind the service later.
        val service = connectAppService()
        run(SetBooleanDatabaseCommand(LegacyBooleanKey.HideShakeHint,true))
        run(ToggleServiceDatabaseCommand(ToggleMode.OnByUser))
        awaitFilter(colourInDatabase())
        // Dim requests are the active-instance rows kept under ScreenDimmingComponent.
        fun dimRequests() = background {app.serviceLocator().activeInstanceRepo.select(ClassKey.ScreenDimmingComponent)}
        awaitUntil {dimRequests().takeIf {it.isNotEmpty()}}

        service.unbind()
        // Unbinding while the dimmer is on must delete those rows.
        awaitUntil {dimRequests().takeIf {it.isEmpty()}}
    }

    @Test
    fun turningTheDimmerOnWithoutTheServiceOpensTheActivationScreen()
    {
        // No service is connected in this test.
        run(ToggleServiceDatabaseCommand(ToggleMode.OnByUser))

        assertEquals(ActivateAccessibilityServiceActivity::class.java.name,shadowOf(app).nextStartedActivity.component?.className)
        // Without the service no overlay is added at all.
        assertEquals(0,overlays().size)
    }
}
