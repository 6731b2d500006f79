package common

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * A colour as its four channels, each from 0 to 1.
 */
data class ArgbColor(val alpha:Float,val red:Float,val green:Float,val blue:Float)
{
    /**
     * The colour as Android packs it in an int, each channel rounded to 0..255.
     */
    fun toColorInt():Int = Color.argb(alpha.toChannel(),red.toChannel(),green.toChannel(),blue.toChannel())

    private fun Float.toChannel():Int = (coerceIn(0f,1f)*255).roundToInt()
}

/**
 * The colour of this packed Android colour int.
 */
fun Int.toArgbColor():ArgbColor = ArgbColor(Color.alpha(this)/255f,Color.red(this)/255f,Color.green(this)/255f,Color.blue(this)/255f)

/**
 * This colour with the channels given replaced.
 */
fun ArgbColor.withChannels(
    alpha:Float = this.alpha,
    red:Float = this.red,
    green:Float = this.green,
    blue:Float = this.blue,
):ArgbColor = copy(alpha = alpha,red = red,green = green,blue = blue)
