package overlay

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import app.android.ext.Axis
import app.android.ext.screenSizeFor
import app.android.ext.windowManager
import common.ArgbColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Puts a screen filter window over everything on [service]'s display, coloured by the latest of
 * [colors], and runs [whileShown] beside it. Suspends until cancelled; the window is removed then.
 * Call it on the main thread. A window the system refuses throws WindowManager.BadTokenException.
 */
suspend fun showOverlay(
    service:AccessibilityService,
    colors:Flow<ArgbColor>,
    overlays:ScreenOverlays,
    whileShown:suspend () -> Unit,
)
{
    val windowManager = service.windowManager()
    val view = View(service)
    windowManager.addView(view,overlays.layoutParams(service))
    val window = ScreenOverlays.Window(windowManager,view)
    overlays.windows += window
    try
    {
        coroutineScope {
            launch {colors.collect {view.setBackgroundColor(it.toColorInt())}}
            launch {whileShown()}
            awaitCancellation()
        }
    }
    finally
    {
        overlays.windows -= window
        windowManager.removeView(view)
    }
}

/**
 * How a screen filter window is laid out, and the filter windows on screen now.
 */
class ScreenOverlays
{
    class Window(val windowManager:WindowManager,val view:View)

    internal val windows = CopyOnWriteArraySet<Window>()

    /**
     * An accessibility overlay that never takes focus or touches, so all input passes through to
     * the apps underneath. It is a square 1.5 times the display's longer edge, centred, so it
     * covers the screen in either orientation: 1080x1920 gives a 2880 px square.
     */
    fun layoutParams(context:Context):LayoutParams
    {
        @Suppress("DEPRECATION")
        val size = screenSizeFor(context.windowManager().defaultDisplay,Axis.VERTICAL)
        val dimension = (1.5*maxOf(size.width,size.height)).toInt()
        return LayoutParams().apply {
            type = LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.TRANSLUCENT
            @Suppress("DEPRECATION")
            flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                LayoutParams.FLAG_LAYOUT_IN_OVERSCAN or
                LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                LayoutParams.FLAG_NOT_FOCUSABLE or
                LayoutParams.FLAG_NOT_TOUCHABLE
            width = dimension
            height = dimension
            gravity = Gravity.CENTER
            windowAnimations = android.R.style.Animation_Dialog
        }
    }

    /**
     * Lays the filter windows on screen out again, for the display as it is now.
     */
    suspend fun show() = withContext(Dispatchers.Main.immediate) {
        for (window in windows)
        {
            window.windowManager.updateViewLayout(window.view,layoutParams(window.view.context))
        }
    }
}
