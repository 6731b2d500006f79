/*
 * Maps hours one to one: the hour field shows the stored hour of day unchanged.
 */
package timeformatstrategy

import android.content.Context
import com.github.aldano.screenfilter.app.android.R

/**
 * The hour field shows the hour of day, 0 to 23.
 */
class TwentyFourHourStrategy : TimeFormatStrategy()
{
    override fun displayHour(hourOfDay: Int): Int = hourOfDay

    /**
     * A typed 27 becomes 23 and a typed -1 becomes 0. applyHour then marks the value as
     * programmatic, because the field no longer matches what was typed.
     */
    override fun hourOfDayFor(typedHour: Int): Int = typedHour.coerceIn(0, 23)

    override fun hourMaxLength(): Int = 2

    override fun formatLabel(context: Context): CharSequence = context.getText(R.string.time_picker_format_24_hour)
}
