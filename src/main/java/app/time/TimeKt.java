package app.time;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;

public abstract class TimeKt {

    public static final Instant plusDuration(Instant $this$plus, long duration) {
        Intrinsics.checkNotNullParameter($this$plus, "$this$plus");
        // Adds the duration in whole milliseconds through x7.a_2.w, so any finer part is dropped.
        Instant o8 = Instant.ofEpochMilli($this$plus.toEpochMilli() + x7.a_2.w(duration));
        if (o8 == null) {
            throw new IllegalStateException("null? what? why?");
        }
        return o8;
    }

    /**
     * Subtracts currentTime from the receiver. For example, 5000 minus 2000 gives 3000 ms, and an
     * earlier receiver gives a negative result.
     */
    public static final DurationMillis minus(CurrentTimeMillis currentTimeMillis, CurrentTimeMillis currentTime) {
        Intrinsics.checkNotNullParameter(currentTimeMillis, "<this>");
        Intrinsics.checkNotNullParameter(currentTime, "currentTime");
        return new DurationMillis(currentTimeMillis.getMillisSinceEpoch() - currentTime.getMillisSinceEpoch());
    }

    public static final long durationBetween(Instant instant, Instant currentTime) {
        Intrinsics.checkNotNullParameter(instant, "<this>");
        Intrinsics.checkNotNullParameter(currentTime, "currentTime");
        x7.a_2.a_3 companion = x7.a_2.p;
        // Does the same subtraction on Instants but returns an x7 duration in milliseconds.
        return x7.c_2.q(instant.toEpochMilli() - currentTime.toEpochMilli(), x7.d_2.MILLISECONDS);
    }
}
