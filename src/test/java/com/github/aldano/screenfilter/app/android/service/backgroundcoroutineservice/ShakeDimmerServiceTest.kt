/*
 * Runs ShakeDimmerService directly and feeds it accelerometer events through the shadow sensor
 * manager. The dimmer is turned off and the enable threshold set to Medium before the service
 * starts on an IO coroutine. A 2 g event must start nothing, while a 3 g event must queue a toggle
 * intent that, once run through ScreenDimmerWorkerService, stores OnByUser. awaitValue, defined at
 * the end of this file, is shared with other tests in the package.
 */
package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import app.activeinstance.ShakeDimmerKeys.ShakeDimmerKey
import app.db.entity.ShakeDimmerLevel
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import com.github.aldano.screenfilter.app.android.worker.SetShakeThresholdDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand.ToggleMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShakeDimmerServiceTest
{
    private val app = RuntimeEnvironment.getApplication()
    private val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Test
    fun aShakeAboveTheEnableLevelTurnsTheDimmerOnAndOneBelowItDoesNothing()
    {
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val locator = runBlocking { app.serviceLocator() }
        runBlocking {
            // The dimmer starts off, so only a shake above the threshold can switch it on.
            locator.screenDimmerWorker.doWork(ToggleServiceDatabaseCommand(ToggleMode.OffByUser))
            locator.screenDimmerWorker.doWork(SetShakeThresholdDatabaseCommand(ShakeDimmerKey.ShakeToEnableDimmer, ShakeDimmerLevel.Medium))
        }
        // provide() runs on an IO scope so that the test thread stays free to send events; the
        // scope is cancelled once the toggle has been sent, which stops the listening.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { ShakeDimmerService(locator, locator.accelerometer, ShakeDimmerService.defaultAllowedModes()).provide() }
        // each round listens only after waiting 2 seconds
        Thread.sleep(2500)

        // z is 2 × 9.80665 ≈ 19.6 m/s², below the Medium threshold, so no service may be started.
        shake(2f) // Medium needs more than 2.5 g
        assertNull(shadowOf(app).nextStartedService)

        shake(3f)
        // At 3 g, about 29.4 m/s², the service should send the toggle, taken here as the next
        // started intent.
        val toggle = shadowOf(app).nextStartedService
        scope.cancel()
        // Running the queued intent through the worker service applies the toggle, as Android
        // would.
        Robolectric.buildService(ScreenDimmerWorkerService::class.java, toggle).create().startCommand(0, 1)
        assertEquals(ServiceEnabledPersister.Value.OnByUser, awaitValue(ServiceEnabledPersister.Value.OnByUser) {
            runBlocking { locator.screenFilterRepo.readValue(Unit) }
        })
    }

    private fun shake(g: Float)
    {
        // All the acceleration is put on the z axis, g times standard gravity, so the size of the
        // event is g in units of g.
        val event = SensorEventBuilder.newBuilder()
            .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!)
            .setValues(floatArrayOf(0f, 0f, g * SensorManager.GRAVITY_EARTH))
            .build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)
        // The pause lets the service's threads react, and idling the main looper runs anything
        // they posted to it.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Reads [read] until it gives [expected] or 10 seconds pass, and returns the last value read.
 */
fun <T> awaitValue(expected: T, read: () -> T): T
{
    // The first read comes before the loop, so a value that already matches returns without any
    // wait.
    var value = read()
    val end = System.currentTimeMillis() + 10000
    // Values are compared with equals; at the deadline the loop ends without throwing and returns
    // the last value read.
    while (value != expected && System.currentTimeMillis() < end)
    {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        value = read()
    }
    return value
}
