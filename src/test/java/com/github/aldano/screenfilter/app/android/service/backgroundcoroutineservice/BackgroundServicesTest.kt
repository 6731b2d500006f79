/*
 * Covers the two bind services that start foreground services from stored settings. Each test
 * writes a setting through the worker, creates the bind service and waits until it has started its
 * foreground service. The test then builds that service from the queued intent, checks that it
 * posted a foreground notification, clears the setting and waits for the service to stop itself.
 * awaitValue, from the shake dimmer test in this package, polls while idling the main looper,
 * because the database works off the main thread.
 */
package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.activeinstance.ShakeDimmerKeys.ShakeDimmerKey
import app.db.entity.ShakeDimmerLevel
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetShakeThresholdDatabaseCommand
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BackgroundServicesTest
{
    private val app = RuntimeEnvironment.getApplication()
    // The locator is read once for the whole test class; later calls reuse it without suspending.
    private val locator = runBlocking { app.serviceLocator() }

    // Writes the same level to every ShakeDimmerKey; null clears all of them, which is the state
    // in which the shake service should stop.
    private fun setLevels(level: ShakeDimmerLevel?) = runBlocking {
        ShakeDimmerKey.entries.forEach { locator.screenDimmerWorker.doWork(SetShakeThresholdDatabaseCommand(it, level)) }
    }

    @Test
    fun aShakeLevelStartsTheShakeServiceInTheForegroundAndItStopsOnceNoLevelIsLeft()
    {
        // Registers an accelerometer with the shadow sensor manager, so a lookup of that sensor
        // type finds one.
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        setLevels(ShakeDimmerLevel.Soft)
        Robolectric.buildService(ShakeListenersToEnableScreenDimmerBindService::class.java).create()
        // peekNextStartedService leaves the intent queued, so it can still be taken at the next
        // step.
        val started = awaitValue(ShakeListenersToEnableScreenDimmerService::class.java.name) {
            shadowOf(app).peekNextStartedService()?.component?.className
        }
        assertEquals(ShakeListenersToEnableScreenDimmerService::class.java.name, started)

        // nextStartedService removes the queued intent, and the service is built and started with
        // it.
        val shakeService = Robolectric.buildService(ShakeListenersToEnableScreenDimmerService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()
        assertNotNull(shadowOf(shakeService).lastForegroundNotification)

        setLevels(null)
        // awaitValue returns the last value read, so after 10 seconds without a stop the assertion
        // fails with false.
        assertEquals(true, awaitValue(true) { shadowOf(shakeService).isStoppedBySelf })
    }

    @Test
    fun tickingLowBrightnessStartsItsServiceInTheForegroundAndUntickingStopsIt()
    {
        // Writes the low-brightness row through the worker and blocks until it is stored.
        val setRow = { ticked: Boolean -> runBlocking {
            locator.screenDimmerWorker.doWork(SetBooleanDatabaseCommand(LegacyBooleanKey.TurnOnDimmerOnLowSystemBrightness, ticked))
        } }
        setRow(true)
        Robolectric.buildService(TurnOnDimmerOnLowSystemBrightnessBindService::class.java).create()
        val started = awaitValue(TurnOnDimmerOnLowSystemBrightnessService::class.java.name) {
            shadowOf(app).peekNextStartedService()?.component?.className
        }
        assertEquals(TurnOnDimmerOnLowSystemBrightnessService::class.java.name, started)

        val service = Robolectric.buildService(TurnOnDimmerOnLowSystemBrightnessService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)

        setRow(false)
        assertEquals(true, awaitValue(true) { shadowOf(service).isStoppedBySelf })
    }
}
