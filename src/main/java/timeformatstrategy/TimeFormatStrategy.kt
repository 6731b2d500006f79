package timeformatstrategy

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Holds the time of a text-field time picker as hour of day (0-23) and minute, and maps it to and
 * from what the hour and minute fields show.
 */
abstract class TimeFormatStrategy
{
    /**
     * A value for a field. [isProgrammatic] says the field shows it even while the user edits it:
     * true for values set in code and for a typed value the strategy had to change; false for a
     * typed value kept as typed, which the field already shows.
     */
    data class WithOrigin<T>(val value: T, val isProgrammatic: Boolean)

    protected val hourOfDay = MutableStateFlow(0)
    private var minute = 0
    private val hourField = MutableStateFlow(WithOrigin(displayHour(0), true))
    private val minuteField = MutableStateFlow(WithOrigin(0, true))

    /**
     * The hour the hour field shows for [hourOfDay].
     */
    protected abstract fun displayHour(hourOfDay: Int): Int

    /**
     * The hour of day a number typed into the hour field stands for.
     */
    protected abstract fun hourOfDayFor(typedHour: Int): Int

    abstract fun hourMaxLength(): Int

    fun minuteMaxLength(): Int = 2

    abstract fun formatLabel(context: Context): CharSequence

    /**
     * The label of the AM/PM button, or null where the format has none.
     */
    open fun amPmLabels(): Flow<((Context) -> String)?> = flowOf(null)

    open fun toggleAmPm() = Unit

    fun hourValues(): Flow<WithOrigin<Int>> = hourField

    fun minuteValues(): Flow<WithOrigin<Int>> = minuteField

    fun setHour(hour: Int)
    {
        setHourOfDay(hour, true)
    }

    fun setMinute(minute: Int)
    {
        this.minute = minute
        minuteField.value = WithOrigin(minute, true)
    }

    fun getHour(): Int = hourOfDay.value

    fun getMinute(): Int = minute

    fun applyHour(hour: Int)
    {
        val newHourOfDay = hourOfDayFor(hour)
        setHourOfDay(newHourOfDay, displayHour(newHourOfDay) != hour)
    }

    fun applyMinute(minute: Int)
    {
        val newMinute = minute.coerceIn(0, 59)
        this.minute = newMinute
        minuteField.value = WithOrigin(newMinute, newMinute != minute)
    }

    protected fun setHourOfDay(hour: Int, isProgrammatic: Boolean)
    {
        hourOfDay.value = hour
        hourField.value = WithOrigin(displayHour(hour), isProgrammatic)
    }
}
