/*
 * Draws the ring dots twice onto a 100 × 100 bitmap, with 4 rings, a 45 px outer radius and 5 px
 * dots. It checks that the second draw keeps the dot count, that the first dot is white at the
 * centre, and that the last dot is fully saturated.
 */
package ui.dots

import android.graphics.Bitmap
import android.graphics.Canvas
import app.theme.Dot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RingDotsDrawerTest {
    @Test
    fun dotsRunFromWhiteAtTheCentreToFullSaturationOnTheOuterRing() {
        val drawer = RingDotsDrawer()
        drawer.setState(DrawerState().apply {
            canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
            ringCount = 4
            maxRadius = 45f
            dotSize = 5f
        })
        drawer.draw()
        val count = drawer.dots.size
        drawer.draw()

        val dots = drawer.dots.map { it as Dot }
        // a second draw updates the dots in place
        assertEquals(count, dots.size)
        assertEquals(0f, dots.first().hsv[1], 0f)
        // 50 is the centre of the 100-pixel canvas, where the first dot, with saturation 0, sits.
        assertEquals(50f, dots.first().x, 0f)
        // Saturation is compared with a tolerance of 1e-6, since it is computed as a float.
        assertEquals(1f, dots.last().hsv[1], 1e-6f)
    }
}
