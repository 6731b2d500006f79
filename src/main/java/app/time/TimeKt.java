package app.time;

import c6.n_2;

import j$.time.Instant;

public abstract class TimeKt {

    public static final Instant plusDuration(Instant $this$plus, long duration) {
        n_2.e($this$plus, "$this$plus");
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
        n_2.e(currentTimeMillis, "<this>");
        n_2.e(currentTime, "currentTime");
        return new DurationMillis(currentTimeMillis.getMillisSinceEpoch() - currentTime.getMillisSinceEpoch());
    }

    public static final long durationBetween(Instant instant, Instant currentTime) {
        n_2.e(instant, "<this>");
        n_2.e(currentTime, "currentTime");
        x7.a_2.a_3 companion = x7.a_2.p;
        // Does the same subtraction on Instants but returns an x7 duration in milliseconds.
        return x7.c_2.q(instant.toEpochMilli() - currentTime.toEpochMilli(), x7.d_2.MILLISECONDS);
    }
}
