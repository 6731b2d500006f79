package app.android.ext

import android.view.View
import androidx.core.app.ServiceCompat

/**
 * The axis a screen's long side lies on.
 */
enum class Axis
{
    VERTICAL,
    HORIZONTAL,
}

/**
 * The four rotations of a display, each with the axis its long side then lies on.
 */
enum class Orientation(val axis:Axis)
{
    REGULAR_PORTRAIT(Axis.VERTICAL),
    REGULAR_LANDSCAPE(Axis.HORIZONTAL),
    REVERSE_PORTRAIT(Axis.VERTICAL),
    REVERSE_LANDSCAPE(Axis.HORIZONTAL),
}

/**
 * A screen's width and height in pixels.
 */
data class ScreenSize(val width:Int,val height:Int)

/**
 * How a service leaves the foreground: the flags of [ServiceCompat.stopForeground].
 */
enum class SessionDetails(val flags:Int)
{
    Remove(ServiceCompat.STOP_FOREGROUND_REMOVE),
}

/**
 * A focus listener that passes each change on to every listener in [listeners], in order.
 */
class FocusListenerChain(val listeners:MutableList<View.OnFocusChangeListener>):View.OnFocusChangeListener
{
    override fun onFocusChange(v:View,hasFocus:Boolean)
    {
        listeners.toList().forEach {it.onFocusChange(v,hasFocus)}
    }
}
