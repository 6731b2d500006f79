/*
 * Shows a shake-hint toggle as an accessibility overlay at the bottom of the screen and suspends
 * until cancelled. Each tap on the toggle is sent through ShortForegroundService as a
 * SetBooleanDatabaseCommand for HideShakeHint. The stored value is watched and fed back to the
 * toggle through ShakeHintCheckedCollector. The finally block removes the view on cancellation or
 * failure.
 */
package com.github.aldano.screenfilter.app.android.service

import android.graphics.PixelFormat
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.WindowManager
import android.widget.CompoundButton
import app.activeinstance.LegacyUserPreferenceKeys
import app.android.ext.inflaterOf
import app.android.ext.windowManager
import app.binding.reportException
import app.config.ColorResourceIds
import app.coroutines.Dispatchers as AppDispatchers
import app.databinding.ShakeHintBinding
import app.di2.injectAsync
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun showShakeHintOverlay(service:AppService,dispatchers:AppDispatchers)
{
    // Inflation, addView, removeView and the watching coroutine all run on the main dispatcher.
    withContext(dispatchers.main) {
        // The theme wrapper lets the layout's theme attributes resolve against
        // ColorResourceIds.theme.
        val binding = ShakeHintBinding.inflate(
            inflaterOf(
                ContextThemeWrapper(service, ColorResourceIds.theme)
            )
        )
        WindowManager.LayoutParams().apply {
            // Android accepts this window type only from an accessibility service's context.
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.TRANSLUCENT
            flags = flags or
                    // Not focusable, so key input stays with the window behind while the toggle
                    // still gets touches.
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER_HORIZONTAL.or(Gravity.BOTTOM)
            windowAnimations = android.R.style.Animation_Dialog
        }
            .apply {
                try {
                    service.windowManager.addView(binding.root, this)
                    // The repository is awaited inside the launched coroutine, so showing the view
                    // does not wait for it.
                    val repository by service.injectAsync { legacyUserPreferences }
                    val key = LegacyUserPreferenceKeys.LegacyBooleanKey.HideShakeHint
                    val onCheckChangedListener =
                        CompoundButton.OnCheckedChangeListener { button, isChecked ->
                            ShortForegroundService.startCatching(
                                context = button.context,
                                work = SetBooleanDatabaseCommand(
                                    booleanPk = key,
                                    newValue = isChecked,
                                ),
                            )
                        }
                    // This is a child of the withContext scope, so it is cancelled together with
                    // awaitCancellation.
                    launch {
                        repository
                            .await()
                            .watchValue(where = key)
                            .collect(
                                ShakeHintCheckedCollector(
                                    binding = binding,
                                    listener = onCheckChangedListener
                                )
                            )
                    }
                    // the overlay stays until the calling coroutine is cancelled
                    awaitCancellation()
                } finally {
                    // A failed removeView is reported rather than rethrown, so it does not replace
                    // the cancellation or an earlier exception. This includes the case where
                    // addView itself threw.
                    try {
                        service.windowManager.removeView(binding.root)
                    } catch (ex:Throwable) {
                        reportException("failed to remove view", ex)
                    }
                }
            }
    }
}
