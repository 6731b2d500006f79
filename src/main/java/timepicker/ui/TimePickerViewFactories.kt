package timepicker.ui

import android.view.LayoutInflater

/**
 * The ways to build a time picker view.
 */
object TimePickerViewFactories
{
    fun interface Factory
    {
        fun create(layoutInflater: LayoutInflater): BaseTimePickerView
    }

    /**
     * The platform time picker.
     */
    @JvmField
    val DEFAULT: Factory = Factory { ClockTimePickerView.create(it) }
}
