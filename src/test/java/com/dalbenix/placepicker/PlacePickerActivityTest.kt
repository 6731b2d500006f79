/*
 * Runs PlacePickerActivity through its activity result contract. The input carries an initial
 * location, and the activity is launched with the intent the contract creates. Tapping done once
 * the place has loaded must finish the activity with RESULT_OK. parseResult must then turn the
 * result back into the same latitude and longitude.
 */
package com.dalbenix.placepicker

import android.app.Activity
import android.os.Looper
import com.github.aldano.screenfilter.app.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlacePickerActivityTest
{
    @Test
    fun pickingTheLoadedPlaceReturnsItsCoordinatesThroughTheContract()
    {
        // No other place is chosen, so the initial location is the one expected back.
        val input = PlacePickerInput()
            .apiKey("test-key")
            .initialLocation(InitialLocation(49.2, -123.1))
        val intent = PlacePickerContract().createIntent(RuntimeEnvironment.getApplication(), input)
        val activity = Robolectric.buildActivity(PlacePickerActivity::class.java, intent).setup().get()

        // The initial place is looked up off the main thread; done is enabled once it has loaded.
        val done = activity.findViewById<android.view.View>(R.id.placepicker_done)!!
        // Polls for up to ten seconds, idling the main looper each time so the result of the
        // background lookup can reach the UI.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done.isEnabled && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        done.performClick()

        assertTrue(activity.isFinishing)
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val result = PlacePickerContract().parseResult(shadow.resultCode, shadow.resultIntent)
        // Exact comparisons: the coordinates must pass through the result intent unchanged.
        assertEquals(49.2, result.latitude, 0.0)
        assertEquals(-123.1, result.longitude, 0.0)
    }
}
