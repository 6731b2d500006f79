/*
 * Immutable, serializable wrapper for a millisecond timestamp. equals, hashCode and toString
 * depend only on millisSinceEpoch, so two instances holding the same number are equal and hash
 * alike.
 */
package app.time;

import java.io.Serializable;

public final class CurrentTimeMillis implements Serializable {
    public final long millisSinceEpoch;

    public CurrentTimeMillis(long millisSinceEpoch) {
        this.millisSinceEpoch = millisSinceEpoch;
    }

    public final long getMillisSinceEpoch() {
        return this.millisSinceEpoch;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof CurrentTimeMillis) && this.millisSinceEpoch == ((CurrentTimeMillis) obj).millisSinceEpoch;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.millisSinceEpoch);
    }

    @Override
    public String toString() {
        return "CurrentTimeMillis(millisSinceEpoch=" + this.millisSinceEpoch + ")";
    }
}
