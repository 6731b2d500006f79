/*
 * Shows a dialog where the user picks an hour and minute in 24-hour form, then passes the result
 * to a host. The host is found on first use by casting the parent fragment, or else the activity,
 * to HostProvider. While the dialog is built, a coroutine gets the starting time, fills the picker
 * and fades it in over a progress bar. OK saves the chosen time, Cancel saves null, and an
 * optional neutral button runs an action from the host; each of these then dismisses.
 */
package app.timepicker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.android.ext.animateAlphaSuspend
import app.android.ext.fragmentProperty
import app.android.ext.identity
import app.android.ext.inflaterOf
import com.github.aldano.screenfilter.app.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialog.DialogButton
import dialog.DialogTitle
import java.time.LocalTime
import kotlinx.coroutines.launch
import localizer.resolve

class TimePickerFragment: DialogFragment() {
    interface HostProvider {
        fun provideHost(fragment: TimePickerFragment): TimePickerHelper
    }

    interface TimePickerHelper {
        fun getTitle(context: Context): DialogTitle?
        suspend fun loadInitialTime(context: Context): LocalTime
        fun saveTime(context: Context, time: LocalTime?)
        fun getNeutralAction(context: Context): DialogButton<TimePickerFragment>?
    }

    /**
     * This is lazy because parentFragment and activity are only usable once the fragment is
     * attached. If a parent fragment exists, the activity is never tried, so the cast fails unless
     * that parent implements HostProvider.
     */
    private val hostLazy = lazy {
        @Suppress("UNCHECKED_CAST")
        val doc = (parentFragment ?: activity) as HostProvider
        doc.provideHost(this)
    }

    private val host: TimePickerHelper get() = hostLazy.value

    private var initialTime: LocalTime? by fragmentProperty {
        null
    }

    private fun animateProgress(v: TimePickerView) {
        v.adapter.setIs24HourView(true)
        lifecycleScope.launch {
            // A stored time skips the host's suspending load, so the host is asked at most once
            // while initialTime holds a value.
            var time = initialTime
            if (time == null) {
                time = host.loadInitialTime(v.view.context)
                initialTime = time
            }

            v.adapter.setHour(time.hour)
            v.adapter.setMinute(time.minute)
            v.adapter.setVisible(true)
            v.adapter.setAlpha(0f)
            // fade the picker in while the progress bar fades out
            launch {
                v.adapter.animateAlpha(1f)
            }
            // The coroutine waits here only for the progress bar's fade, then removes the bar from
            // layout.
            v.progressBar.animateAlphaSuspend(0f)
            v.progressBar.visibility = View.GONE
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MaterialAlertDialogBuilder(requireContext()).apply {
        // identity() makes the when an expression so it must stay exhaustive
        when (val title = host.getTitle(context)) {
            null -> Any()

            is DialogTitle.Text -> setTitle(title.localizable().resolve(context))
        }.identity()

        val v = TimePickerView.FACTORY.create(inflaterOf(context), this@TimePickerFragment)
        setView(v.view)
        animateProgress(v)

        setPositiveButton(android.R.string.ok) { _, _ ->
            val time = LocalTime.MIDNIGHT.withHour(v.adapter.getHour()).withMinute(v.adapter.getMinute())
            host.saveTime(context, time)
            dismiss()
        }
        setNegativeButton(R.string.cancel) { _, _ ->
            host.saveTime(context, null)
            dismiss()
        }

        val neutral = host.getNeutralAction(context)
        if (neutral != null) {
            setNeutralButton(neutral.label().resolve(context)) { _, _ ->
                neutral.action()(requireContext(), this@TimePickerFragment)
                dismiss()
            }
        }
    }.create()
}
