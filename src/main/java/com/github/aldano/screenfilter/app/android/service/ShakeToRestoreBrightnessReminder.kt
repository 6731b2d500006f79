/*
 * Shows a small overlay at the bottom center of the screen, holding a checkbox that mirrors the
 * hide-shake-hint setting, and removes it on close. The constructor sets the theme, inflates the
 * layout and adds it as an accessibility overlay window. It then wires the checkbox and the
 * persister to each other in both directions. Every piece of teardown is registered with one
 * CloseableGroup, which close() releases.
 */
package com.github.aldano.screenfilter.app.android.service

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.CheckBox
import com.crashlytics.android.Crashlytics
import com.github.aldano.androidlib.core.windowManager
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.prop.listen
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.persist.HideShakeHintPersister
import com.github.aldano.screenfilter.app.android.util.DoWithLockIfUnlocked
import com.github.aldano.screenfilter.app.android.view.Layout
import java.io.Closeable

class ShakeToRestoreBrightnessReminder(val appService:AppService):
    Closeable
{
    private val thingsToClose = CloseableGroup()

    init
    {
        thingsToClose.chainedAddCloseables {thingsToClose ->

            // set theme since we'll be using custom widgets
            appService.setTheme(R.style.AppTheme)

            // inflate layout
            val layout = Layout.inflate(appService,
                    R.layout.overlay__on_screen_text)

            // attach view to screen
            run {
                // add overlay view
                appService.windowManager.addView(layout.containerView,
                    WindowManager.LayoutParams().apply {
                        type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                        format = PixelFormat.TRANSLUCENT
                        // Only FLAG_NOT_FOCUSABLE is set, so unlike a pass-through overlay this
                        // window still receives taps and the checkbox can be toggled, while key
                        // input stays with other windows.
                        flags =
                            0
                                .or(LayoutParams.FLAG_NOT_FOCUSABLE)
                        width = LayoutParams.WRAP_CONTENT
                        height = LayoutParams.WRAP_CONTENT
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        windowAnimations = android.R.style.Animation_Dialog
                    })

                // remove overlay view on cleanup
                thingsToClose += Closeable {
                    // Removal errors are sent to Crashlytics rather than thrown, so the rest of
                    // the group still closes.
                    runCatching {
                        appService.windowManager.removeView(layout.containerView)
                    }.exceptionOrNull()
                        ?.let {Crashlytics.logException(it)}
                }
            }

            // keeps the checkbox and the persister from updating each other in a loop
            val preventClicksDuringAnimation = DoWithLockIfUnlocked()

            // reflect value of persister to checkbox
            thingsToClose += listOf(HideShakeHintPersister).listen {
                // When the persister changes, the checkbox is updated while the lock is held. The
                // checked-change callback then finds the lock taken and does not write the same
                // value back.
                preventClicksDuringAnimation.doWithLockIfUnlocked {
                    with(layout.containerView.findViewById<CheckBox>(R.id.checkbox)) {
                        isChecked = HideShakeHintPersister.get(appService)
                    }
                }
            }

            // respond to changes in value of checkbox
            run {
                layout.containerView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener {
                    button,isChecked -> preventClicksDuringAnimation.doWithLockIfUnlocked {
                            // A user toggle is saved while the lock is held, so any persister
                            // notification that arrives during the save does not set the checkbox
                            // again.
                            HideShakeHintPersister.set(appService, isChecked)
                        }
                }
            }
        }
    }

    override fun close()
    {
        thingsToClose.close()
    }
}
