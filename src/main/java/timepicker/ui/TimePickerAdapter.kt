package timepicker.ui

import android.view.View

/**
 * A time picker as the time picker dialog drives it: its view, the time as hour of day (0-23) and
 * minute, and its visibility.
 */
interface TimePickerAdapter
{
    val rootView: View

    fun setIs24HourView(is24HourView: Boolean)

    fun setHour(hour: Int)

    fun setMinute(minute: Int)

    fun getHour(): Int

    fun getMinute(): Int

    fun setVisible(visible: Boolean)

    fun setAlpha(alpha: Float)

    /**
     * Fades the picker to [alpha] and returns when the animation ends.
     */
    suspend fun animateAlpha(alpha: Float)
}
