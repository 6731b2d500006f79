package app.migration

import java.time.Instant

/**
 * Stores an [Instant] as milliseconds since the epoch, which keeps the order of the instants.
 */
class InstantConverter
{
    fun toLong(instant:Instant):Long = instant.toEpochMilli()

    fun toInstant(epochMillis:Long):Instant = Instant.ofEpochMilli(epochMillis)
}
