/*
 * Checks that TimePickerFragment opens at the time its host loads and, when OK is pressed, hands
 * the picker's hour and minute to the host. The fragment reaches its host through HostProvider.
 * The test activity acts as both host and helper and keeps each saved time in a list.
 */
package app.timepicker

import android.content.Context
import android.os.Looper
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.github.aldano.screenfilter.app.android.R
import dialog.DialogButton
import dialog.DialogTitle
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimePickerFragmentTest {
    /**
     * Returns itself as host and gives no title and no neutral button. Every saveTime call is kept
     * in order, including null ones.
     */
    class HostActivity : AppCompatActivity(), TimePickerFragment.HostProvider, TimePickerFragment.TimePickerHelper {
        val saved = mutableListOf<LocalTime?>()
        override fun provideHost(fragment: TimePickerFragment) = this
        override fun getTitle(context: Context): DialogTitle? = null
        override suspend fun loadInitialTime(context: Context): LocalTime = LocalTime.of(7, 30)
        override fun saveTime(context: Context, time: LocalTime?) { saved += time }
        override fun getNeutralAction(context: Context): DialogButton<TimePickerFragment>? = null
    }

    @Test
    fun okSavesTheHourAndMinuteSetOnThePicker() {
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        // Applied before setup so the activity is created with a Material Components theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val fragment = TimePickerFragment()
        fragment.show(activity.supportFragmentManager, "time")
        // Runs the main looper so the dialog is shown and the time from the suspend
        // loadInitialTime (07:30) is applied.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fragment.dialog as AlertDialog
        val picker = dialog.findViewById<TimePicker>(R.id.time_picker)!!
        // the picker opens at the time the host loads
        assertEquals(7, TimePickerCompat.getHour(picker))
        assertEquals(30, TimePickerCompat.getMinute(picker))
        TimePickerCompat.setHour(picker, 21)
        TimePickerCompat.setMinute(picker, 5)
        // Pressing OK should save once, with 21:05 built from the picker's fields.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one element: a second save or a null would fail this check.
        assertEquals(listOf<LocalTime?>(LocalTime.of(21, 5)), activity.saved)
    }
}
