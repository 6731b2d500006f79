/*
 * Puts a colored overlay over the whole display for as long as the object is open, and keeps its
 * tint in step with a color property. The constructor adds a plain View as an accessibility
 * overlay window, then subscribes to the color property so that each change repaints the view's
 * background. Each setup step pushes a matching Closeable onto a shared stack, and close() runs
 * them to undo the setup.
 */
package com.github.aldano.screenfilter.app.android.service

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.crashlytics.android.Crashlytics
import com.github.aldano.androidlib.core.HvOrientation
import com.github.aldano.androidlib.core.realScreenDimensionsForOrientation
import com.github.aldano.androidlib.core.windowManager
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.listen
import com.github.aldano.lib.prop.value
import java.io.Closeable
import java.util.Stack

class ScreenFilter(private val appService:AppService,private val color:ReadOnlyProp<Unit,Int>):Closeable
{
    // Cleanup actions collected during init. close() runs them in the order they were added, so
    // the window is removed before the color listener is closed.
    private val thingsToClose = Stack<Closeable>()

    init
    {
        // create view that color layer is attached to
        val view = View(appService)

        // attach view to screen
        run {
            // calculate dimensions of screen filter window
            val dimension = run {
                val realDims = appService.windowManager
                    .defaultDisplay
                    .realScreenDimensionsForOrientation(HvOrientation.VERTICAL)
                // The square's side is the larger screen side times 1.5, so it is big enough for
                // either orientation. For example, a 1080x2340 display gives 3510 by 3510 pixels,
                // centered, which overhangs every edge.
                val biggestDimension = maxOf(realDims.w,realDims.h).toDouble()
                (1.5*biggestDimension).toInt()
            }

            // add filter view
            appService.windowManager.addView(view,
                WindowManager.LayoutParams().apply {
                    type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                    format = PixelFormat.TRANSLUCENT
                    // The window is not focusable and not touchable, so input passes through to
                    // the apps underneath. The layout flags let the window extend past the screen
                    // and overscan bounds.
                    flags =
                        0
                            .or(LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                            .or(LayoutParams.FLAG_LAYOUT_IN_OVERSCAN)
                            .or(LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                            .or(LayoutParams.FLAG_NOT_FOCUSABLE)
                            .or(LayoutParams.FLAG_NOT_TOUCHABLE)
                    width = dimension
                    height = dimension
                    gravity = Gravity.CENTER
                    windowAnimations = android.R.style.Animation_Dialog
                })

            // upon closing filter, remove the filter
            thingsToClose += Closeable {
                // A failed removal is reported to Crashlytics instead of being thrown, so the
                // remaining cleanup still runs.
                runCatching {
                    appService.windowManager.removeView(view)
                }.exceptionOrNull()
                    ?.let {Crashlytics.logException(it)}
            }
        }

        // apply the color layer to the filter view and keep it updated
        thingsToClose += listOf(color).listen
        {
            view.setBackgroundColor(color.value)
        }
    }

    override fun close()
    {
        thingsToClose.asSequence().forEach {it.close()}
    }
}
