package app.migration

import app.time.DurationMillis

/**
 * Stores a [DurationMillis] as its millisecond count.
 */
class DurationMillisConverter
{
    fun fromDuration(duration:DurationMillis):Long = duration.durationMillis

    fun toDuration(durationMillis:Long):DurationMillis = DurationMillis(durationMillis)
}
