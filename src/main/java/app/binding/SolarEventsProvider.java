/*
 * Declares the provider of sunrise and sunset times for a day and location, together with
 * SolarEvents, the value type returned. The factory creates a new SolarEventsCalculator for each
 * call. Both SolarEvents fields may be null, and equality, hashing and printing all allow for
 * that.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;

public interface SolarEventsProvider {
    public static final SolarEventsProviderFactory factory = SolarEventsProviderFactory.instance;

    /**
     * Either field of the returned SolarEvents may be null.
     */
    SolarEvents getSolarEvents(Instant instant, double latitude, double longitude);

    /**
     * A value type whose equality is based on both times.
     */
    final class SolarEvents {
        public final Instant sunrise;
        public final Instant sunset;

        public SolarEvents(Instant sunrise, Instant sunset) {
            this.sunrise = sunrise;
            this.sunset = sunset;
        }

        public final Instant getSunrise() {
            return this.sunrise;
        }

        public final Instant getSunset() {
            return this.sunset;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SolarEvents)) {
                return false;
            }
            SolarEvents other = (SolarEvents) obj;
            // Intrinsics.areEqual handles nulls, so two missing sunrises compare equal.
            if (!Intrinsics.areEqual(this.sunrise, other.sunrise)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.sunset, other.sunset)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            Instant instant = this.sunrise;
            int sunsetHash = 0;
            // A null time contributes 0; the result is 31 × hash(sunrise) + hash(sunset).
            int result = (instant == null ? 0 : instant.hashCode()) * 31;
            Instant instant2 = this.sunset;
            if (instant2 != null) {
                sunsetHash = instant2.hashCode();
            }
            return result + sunsetHash;
        }

        public String toString() {
            return "SolarEvents(sunrise=" + this.sunrise + ", sunset=" + this.sunset + ')';
        }
    }

    final class SolarEventsProviderFactory {
        public static final SolarEventsProviderFactory instance = new SolarEventsProviderFactory();

        /**
         * A new calculator is returned on every call rather than a shared one.
         */
        public final SolarEventsProvider createProvider() {
            return new SolarEventsCalculator();
        }
    }
}
