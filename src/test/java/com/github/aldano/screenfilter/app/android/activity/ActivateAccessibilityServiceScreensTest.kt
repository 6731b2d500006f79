/*
 * Walks the two accessibility-activation screens in order: the start button stays disabled until
 * the affirmation checkbox is ticked, then opens the instructions screen, whose button fires the
 * system accessibility-settings intent, and cancel finishes the first screen.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.github.aldano.screenfilter.app.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivateAccessibilityServiceScreensTest
{
    // setup() takes the activity through create, start and resume; the reified type lets callers
    // name the activity only as a type argument.
    private inline fun <reified A:AppCompatActivity> open():A = Robolectric.buildActivity(A::class.java).setup().get()

    private fun AppCompatActivity.click(id:Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun startIsOfferedOnceTickedAndLeadsToTheSystemAccessibilitySettings()
    {
        val activation = open<ActivateAccessibilityServiceActivity>()
        // Before the tick the button must be disabled, so clicking it would start nothing.
        assertFalse(activation.findViewById<View>(R.id.start_button)!!.isEnabled)
        activation.click(R.id.checkbox_affirmation)
        activation.click(R.id.start_button)
        // Robolectric only records started intents; nextStartedActivity pops the one the start
        // click produced.
        assertEquals(ActivateAccessibilityServiceInstructionsActivity::class.java.name,shadowOf(activation).nextStartedActivity.component?.className)

        val instructions = open<ActivateAccessibilityServiceInstructionsActivity>()
        instructions.click(R.id.open_settings_button)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,shadowOf(instructions).nextStartedActivity.action)
        // The activation screen is still alive after starting the next one, so its cancel button
        // can still be tested here.
        activation.click(R.id.cancel_button)
        assertTrue(activation.isFinishing)
    }
}
