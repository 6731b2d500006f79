@file:JvmName("TimeKt")

package app.time

import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Adds the duration in whole milliseconds, so any finer part is dropped.
 */
fun Instant.plusDuration(duration:Duration):Instant = Instant.ofEpochMilli(toEpochMilli() + duration.inWholeMilliseconds)

/**
 * Subtracts currentTime from the receiver. For example, 5000 minus 2000 gives 3000 ms, and an
 * earlier receiver gives a negative result.
 */
operator fun CurrentTimeMillis.minus(currentTime:CurrentTimeMillis):DurationMillis =
    DurationMillis(millisSinceEpoch - currentTime.millisSinceEpoch)

/**
 * Does the same subtraction on Instants but returns a duration in milliseconds.
 */
fun Instant.millisBetween(currentTime:Instant):Duration =
    (toEpochMilli() - currentTime.toEpochMilli()).toDuration(DurationUnit.MILLISECONDS)
