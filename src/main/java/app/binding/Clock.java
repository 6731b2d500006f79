package app.binding;

import c6.Intrinsics;

import j$.time.Instant;
import j$.time.ZonedDateTime;

/**
 * Time source. factory.createClock returns a DefaultClock, which reads the system clock.
 */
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
        /**
         * Derives the instant from getZonedTime, so both views of a clock come from a single
         * reading.
         */
        public static Instant instantOf(Clock clock) {
            Instant instant = clock.getZonedTime().toInstant();
            Intrinsics.d(instant, "toInstant(...)");
            return instant;
        }
    }
}
