package timepicker.ui

import android.view.View
import androidx.core.view.isVisible
import app.android.ext.animateAlphaSuspend

/**
 * A time picker whose visibility and fading act on its [root] view.
 */
abstract class BaseTimePickerView : TimePickerAdapter
{
    abstract val root: View

    override val rootView: View
        get() = root

    /**
     * Pickers that take their 12/24-hour format from the system setting keep it.
     */
    override fun setIs24HourView(is24HourView: Boolean) = Unit

    override fun setVisible(visible: Boolean)
    {
        root.isVisible = visible
    }

    override fun setAlpha(alpha: Float)
    {
        root.alpha = alpha
    }

    override suspend fun animateAlpha(alpha: Float)
    {
        root.animateAlphaSuspend(alpha)
    }
}
