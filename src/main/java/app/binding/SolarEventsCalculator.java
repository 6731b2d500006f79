/*
 * Computes sunrise and sunset for the calendar day containing an Instant at a latitude and
 * longitude, using the SunriseSunset library, and wraps the results in SolarEvents. Either time,
 * or both, is null when the library supplies none.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;

import java.util.Calendar;

import ca.rmen.sunrisesunset.SunriseSunset;

public final class SolarEventsCalculator implements SolarEventsProvider {
    @Override // app.binding.SolarEventsProvider
    public SolarEventsProvider.SolarEvents getSolarEvents(Instant day, double latitude, double longitude) {
        Instant sunsetInstant;
        Intrinsics.checkNotNullParameter(day, "day");
        // Calendar.getInstance uses the device's default time zone, so the day is chosen in local
        // time; for example, 02:00 local becomes 12:00 on the same local date, with minutes and
        // seconds kept.
        Calendar calTime = Calendar.getInstance();
        calTime.setTimeInMillis(day.toEpochMilli());
        // The library takes the solar day nearest the calendar's time, so it is read at noon.
        calTime.set(Calendar.HOUR_OF_DAY, 12);
        Calendar[] sunriseSunset = SunriseSunset.getSunriseSunset(calTime, latitude, longitude);
        if (sunriseSunset == null) {
            // A null result from the library is treated as two missing times instead of failing.
            sunriseSunset = new Calendar[]{null, null};
        }
        Calendar sunriseCal = sunriseSunset[0];
        Calendar sunsetCal = sunriseSunset[1];
        Instant sunriseInstant = sunriseCal != null ? sunriseCal.toInstant() : null;
        if (sunsetCal != null) {
            sunsetInstant = sunsetCal.toInstant();
        } else {
            sunsetInstant = null;
        }
        SolarEventsProvider.SolarEvents solarEvents = new SolarEventsProvider.SolarEvents(sunriseInstant, sunsetInstant);
        return solarEvents;
    }
}
