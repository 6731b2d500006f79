package app.migration

import java.time.LocalTime

/**
 * Stores a [LocalTime] as its second of the day, so it fits in an int; parts of a second are
 * dropped.
 */
class LocalTimeConverter
{
    fun fromLocalTime(time:LocalTime):Long = time.toSecondOfDay().toLong()

    fun toLocalTime(secondOfDay:Int):LocalTime = LocalTime.ofSecondOfDay(secondOfDay.toLong())
}
