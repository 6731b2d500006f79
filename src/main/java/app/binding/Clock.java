/*
 * Abstracts the current time behind an interface with an Instant view and a ZonedDateTime view.
 * ClockUtils derives the Instant from the zoned time, which DefaultClock uses to keep the two
 * consistent, and ClockFactory hands out a new DefaultClock on every call.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;
import java.time.ZonedDateTime;

public interface Clock {
    public static final ClockFactory factory = ClockFactory.instance;

    Instant getInstant();

    ZonedDateTime getZonedTime();

    final class ClockFactory {
        public static final ClockFactory instance = new ClockFactory();

        public final Clock createClock() {
            return new DefaultClock();
        }
    }

    abstract class ClockUtils {
        public static Instant instantOf(Clock clock) {
            // The instant is computed from getZonedTime, so it reflects whatever zone and time
            // that implementation reports.
            Instant instant = clock.getZonedTime().toInstant();
            Intrinsics.checkNotNullExpressionValue(instant, "toInstant(...)");
            return instant;
        }
    }
}
