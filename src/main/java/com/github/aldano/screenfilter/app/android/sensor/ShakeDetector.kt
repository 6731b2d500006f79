package com.github.aldano.screenfilter.app.android.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.db.entity.ShakeDimmerLevel
import kotlin.math.sqrt

/**
 * Written for ShakeDimmerService, which names this detector (it was missing): registered for the
 * accelerometer, it reports a shake to [listener] each time the device is accelerated harder than
 * [sensitivity] times the earth's gravity. The gravity a device at rest measures (1 g) is part of
 * the reading, so a [sensitivity] at or below 1 would report a device lying still.
 */
class ShakeDetector(
    private val sensitivity:Float,
    private val listener:(ShakeDetector)->Unit,
):SensorEventListener
{
    override fun onSensorChanged(event:SensorEvent)
    {
        val (x,y,z) = event.values
        val gForce = sqrt(x*x+y*y+z*z)/SensorManager.GRAVITY_EARTH
        if (gForce > sensitivity)
        {
            listener(this)
        }
    }

    override fun onAccuracyChanged(sensor:Sensor?,accuracy:Int) = Unit
}

/**
 * The acceleration, in multiples of the earth's gravity, that a shake at this level must exceed.
 */
fun ShakeDimmerLevel.sensitivity():Float = when (this)
{
    ShakeDimmerLevel.Wimpy -> 1.5f
    ShakeDimmerLevel.Soft -> 2.0f
    ShakeDimmerLevel.Medium -> 2.5f
    ShakeDimmerLevel.Hard -> 3.0f
    ShakeDimmerLevel.Extreme -> 3.5f
}
