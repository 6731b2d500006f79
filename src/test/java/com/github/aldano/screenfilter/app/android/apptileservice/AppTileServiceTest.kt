/*
 * Drives the quick-settings tile against the app's dimmer. With the accessibility service
 * connected, each click starts the worker service, which the test runs by hand, and the tile's
 * state is awaited as it flips between inactive and active. Without the service, the tile's binder
 * to the system is replaced by a proxy that sends the pending intent the tile hands over, so the
 * activation screen must show up as the started activity.
 */
package com.github.aldano.screenfilter.app.android.apptileservice

import com.github.aldano.screenfilter.app.android.testing.connectAppService
import com.github.aldano.screenfilter.app.android.testing.awaitUntil
import android.app.PendingIntent
import android.service.quicksettings.Tile
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.activity.ActivateAccessibilityServiceActivity
import com.github.aldano.screenfilter.app.android.service.AppService
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTileServiceTest
{
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the worker service the click started, as Android would. */
    private fun runStartedWorker()
    {
        // Polls the started-service queue until an intent for the worker appears;
        // nextStartedService pops, so any other service intents met on the way are consumed and
        // dropped.
        val intent = awaitUntil {shadowOf(app).nextStartedService?.takeIf {it.component?.className == ScreenDimmerWorkerService::class.java.name}}
        // Creating the service alone would not handle the intent; startCommand delivers it with
        // flags 0 and start id 1.
        Robolectric.buildService(ScreenDimmerWorkerService::class.java,intent).create().startCommand(0,1)
    }

    // The tile updates after the database change reaches it, so its state is polled rather than
    // read once.
    private fun AppTileService.awaitState(state:Int) = awaitUntil {qsTile.takeIf {it.state == state}}

    @Test
    fun clicksWithTheServiceBoundTurnTheDimmerOnAndOff()
    {
        // with the watchdog that AppService and the tile bind
        connectAppService()
        // The defaults the first command fills in have the dimmer on: start from off.
        runBlocking {app.serviceLocator().screenDimmerWorker.doWork(ToggleServiceDatabaseCommand(ToggleServiceDatabaseCommand.ToggleMode.OffByUser))}

        // Only created, not bound; onStartListening on the next line is what makes the tile follow
        // the stored state.
        val tile = Robolectric.buildService(AppTileService::class.java).create().get()
        tile.onStartListening()
        tile.awaitState(Tile.STATE_INACTIVE)

        // Each click toggles the dimmer through the worker, so two clicks bring the tile back to
        // inactive.
        tile.onClick()
        runStartedWorker()
        tile.awaitState(Tile.STATE_ACTIVE)

        tile.onClick()
        runStartedWorker()
        tile.awaitState(Tile.STATE_INACTIVE)
        // Ends the tile's listening so nothing keeps observing after the test.
        tile.onStopListening()
    }

    @Test
    fun aClickWithoutTheServiceOpensTheActivationScreen()
    {
        val tile = Robolectric.buildService(AppTileService::class.java).create().get()
        // The system's quick-settings service, which starts the activity the tile hands it.
        val qsService = Class.forName("android.service.quicksettings.IQSService")
        // Replaces the tile's private system binder with a dynamic proxy that answers every call
        // with null, except startActivity, whose second argument is the pending intent to fire.
        ReflectionHelpers.setField(tile,"mService",Proxy.newProxyInstance(qsService.classLoader,arrayOf(qsService)) {_,method,args ->
            if (method.name == "startActivity") (args[1] as PendingIntent).send()
            null
        })

        tile.onClick()

        // Awaited because the pending intent fires from the click path and the activity may be
        // recorded later.
        val opened = awaitUntil {shadowOf(app).nextStartedActivity}
        assertEquals(ActivateAccessibilityServiceActivity::class.java.name,opened.component?.className)
    }
}
