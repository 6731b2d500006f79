/*
 * Supplies the real current time, using the system default time zone for the zoned view and
 * deriving the Instant from it.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;
import java.time.ZonedDateTime;

public final class DefaultClock implements Clock {

    @Override // app.binding.Clock
    public Instant getInstant() {
        // Each call reads the clock afresh, so two calls may return different instants.
        return Clock.ClockUtils.instantOf(this);
    }

    @Override // app.binding.Clock
    public ZonedDateTime getZonedTime() {
        ZonedDateTime zonedDateTimeNow = ZonedDateTime.now();
        Intrinsics.checkNotNullExpressionValue(zonedDateTimeNow, "now(...)");
        return zonedDateTimeNow;
    }
}
