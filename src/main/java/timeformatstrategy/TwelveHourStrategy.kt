package timeformatstrategy

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.github.aldano.screenfilter.app.android.R
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The hour field shows 1 to 12 and the AM/PM button the half of the day. A typed 1 to 12 keeps the
 * half of the day; 0 and 13 to 23 are read as hours of day and set it.
 */
class TwelveHourStrategy : TimeFormatStrategy()
{
    override fun displayHour(hourOfDay: Int): Int = (hourOfDay + 11) % 12 + 1

    override fun hourOfDayFor(typedHour: Int): Int =
        if (typedHour in 1..12) typedHour % 12 + (if (hourOfDay.value >= 12) 12 else 0)
        else typedHour.coerceIn(0, 23)

    override fun hourMaxLength(): Int = 2

    override fun formatLabel(context: Context): CharSequence = context.getText(R.string.time_picker_format_12_hour)

    override fun amPmLabels(): Flow<((Context) -> String)?> =
        hourOfDay.map { it >= 12 }.distinctUntilChanged().map { isPm -> { context: Context -> amPmString(context, isPm) } }

    override fun toggleAmPm()
    {
        setHourOfDay((hourOfDay.value + 12) % 24, true)
    }

    private fun amPmString(context: Context, isPm: Boolean): String
    {
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
        return DateFormatSymbols.getInstance(locale).amPmStrings[if (isPm) 1 else 0]
    }
}
