package app.time;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * Serializable millisecond count. ofDuration and toDuration convert to and from the x7 duration
 * type.
 */
public final class DurationMillis implements Serializable {

    public static final DurationFactory Companion = new DurationFactory(null);

    public final long durationMillis;

    public static final class DurationFactory {
        public DurationFactory() {
        }

        public DurationFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final DurationMillis ofMillis(long millis) {
            return new DurationMillis(millis);
        }

        /**
         * Converts the x7 duration long with x7.a_2.w before storing the result.
         */
        public final DurationMillis ofDuration(long duration) {
            return new DurationMillis(x7.a_2.w(duration));
        }
    }

    /**
     * The sign is kept, so a negative duration is allowed.
     */
    public DurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public final long getDurationMillis() {
        return durationMillis;
    }

    /**
     * The stored value is read as MILLISECONDS, so a round trip keeps only millisecond precision.
     */
    public final long toDuration() {
        x7.a_2.a_3 companion = x7.a_2.p;
        return x7.c_2.q(this.durationMillis, x7.d_2.MILLISECONDS);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DurationMillis) && this.durationMillis == ((DurationMillis) obj).durationMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.durationMillis);
    }

    @Override
    public String toString() {
        return "DurationMillis(durationMillis=" + this.durationMillis + ")";
    }
}
