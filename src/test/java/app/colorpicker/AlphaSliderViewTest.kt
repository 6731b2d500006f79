package app.colorpicker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlphaSliderViewTest {
    @Test
    fun aVerticalSliderDrawsItsTranslucentThumbAtItsValue() {
        val slider = AlphaSliderView(RuntimeEnvironment.getApplication())
        slider.vertical = true
        slider.setColor(Color.argb(128, 255, 0, 0))
        slider.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        slider.layout(0, 0, 40, 300)
        val screen = Bitmap.createBitmap(40, 300, Bitmap.Config.ARGB_8888)
        slider.draw(Canvas(screen))

        // The thumb sits across the bar, its centre at the value's place from the bottom; this
        // point is inside the thumb and beside the bar.
        val thumbCentreY = 300 - (slider.thumbRadius + slider.value * (300 - 2 * slider.thumbRadius))
        assertTrue(Color.alpha(screen.getPixel(20 - slider.thumbRadius / 2, thumbCentreY.toInt())) > 0)
    }
}
