package app.time

import java.io.Serializable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Serializable millisecond count. fromDuration and toDuration convert to and from the kotlin
 * duration type.
 */
data class DurationMillis(
    /**
     * The sign is kept, so a negative duration is allowed.
     */
    val durationMillis:Long,
):Serializable
{
    companion object DurationFactory
    {
        fun of(timeMillis:Long):DurationMillis = DurationMillis(timeMillis)

        /**
         * Converts the duration with inWholeMilliseconds before storing the result.
         */
        fun fromDuration(duration:Duration):DurationMillis = DurationMillis(duration.inWholeMilliseconds)
    }

    /**
     * The stored value is read as MILLISECONDS, so a round trip keeps only millisecond precision.
     */
    fun toDuration():Duration = durationMillis.toDuration(DurationUnit.MILLISECONDS)

    /** The remaining-time repository's name for [toDuration]. */
    @get:JvmName("getDurationNanos")
    val durationNanos:Duration get() = toDuration()
}
