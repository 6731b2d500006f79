/*
 * Adapts the platform TimePicker to TimePickerAdapter. Hour and minute go through
 * TimePickerCompat, while visibility, alpha and fading act on the picker itself through root.
 */
package timepicker.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TimePicker
import app.timepicker.TimePickerCompat
import com.github.aldano.screenfilter.app.android.R

/**
 * The platform [TimePicker], inflated from R.layout.time_picker_clock.
 */
class ClockTimePickerView(private val timePicker: TimePicker) : BaseTimePickerView()
{
    override val root: View
        get() = timePicker

    /**
     * Replaces the base class's no-op, so this picker does switch between 12-hour and 24-hour
     * display.
     */
    override fun setIs24HourView(is24HourView: Boolean)
    {
        timePicker.setIs24HourView(is24HourView)
    }

    /**
     * The hour is the hour of day, 0 to 23, as the adapter passes it.
     */
    override fun setHour(hour: Int) = TimePickerCompat.setHour(timePicker, hour)

    override fun setMinute(minute: Int) = TimePickerCompat.setMinute(timePicker, minute)

    override fun getHour(): Int = TimePickerCompat.getHour(timePicker)

    override fun getMinute(): Int = TimePickerCompat.getMinute(timePicker)

    /**
     * create inflates the layout without a parent and casts its root to TimePicker.
     */
    companion object
    {
        /**
         * Throws the InflateException of devices whose platform picker fails to inflate.
         */
        fun create(layoutInflater: LayoutInflater): ClockTimePickerView =
            ClockTimePickerView(layoutInflater.inflate(R.layout.time_picker_clock, null, false) as TimePicker)
    }
}
