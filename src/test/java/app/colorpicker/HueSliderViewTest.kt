/*
 * Checks how HueSliderView turns a touch position into a lightness value. The test hooks a
 * ColorPicker that records each lightness it receives and ignores alpha. The bar runs between the
 * paddings, so a touch a quarter of the way along reports 0.25. The first test also shows that a
 * touch past the end reports 1. The second lays the view out at 300 and then 500 wide, and checks
 * that the position is measured along the newer bar.
 */
package app.colorpicker

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import app.theme.ColorPicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HueSliderViewTest {
    @Test
    fun aTouchReportsTheBrightnessAtItsPlaceOnTheBar() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Every lightness the slider reports, in order.
        val reported = mutableListOf<Float>()
        val slider = HueSliderView(context)
        slider.setColorPicker(object : ColorPicker {
            override fun setAlphaValue(alpha: Float) = Unit
            override fun setLightness(lightness: Float) {
                reported += lightness
            }
        })
        slider.setColor(Color.RED)
        slider.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        slider.layout(0, 0, 300, 40)

        // With padding p, the bar is 300 − 2p long, so x = p + barLength/4 should report 0.25.
        val barLength = 300 - 2 * slider.padding
        // x = 1000 lies far past the right end of a 300-wide view; the expected 1 shows it is
        // clamped.
        for (x in listOf(slider.padding + barLength / 4f, 1000f)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20f, 0))
        }
        assertEquals(listOf(0.25f, 1f), reported)
    }

    @Test
    fun aTouchAfterTheSliderIsResizedReportsTheBrightnessOnTheNewBar() {
        val reported = mutableListOf<Float>()
        val slider = HueSliderView(RuntimeEnvironment.getApplication())
        slider.setColorPicker(object : ColorPicker {
            override fun setAlphaValue(alpha: Float) = Unit
            override fun setLightness(lightness: Float) {
                reported += lightness
            }
        })
        // Measured and laid out twice; only the last layout, 500 wide, should count.
        for (width in listOf(300, 500)) {
            slider.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
            slider.layout(0, 0, width, 40)
        }

        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.padding + (500 - 2 * slider.padding) / 4f, 20f, 0))
        // A quarter along the 500-wide bar reports 0.25, which only holds if the slider uses the
        // latest width.
        assertEquals(listOf(0.25f), reported)
    }
}
