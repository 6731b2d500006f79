/*
 * Declares the dimmer scheduling contract together with its inputs and a factory. A caller builds
 * Params from a Trigger and an EnableDisable direction, then passes them to schedule with the
 * current time. The Trigger is either a fixed time of day or a sun trigger holding coordinates.
 * The factory singleton wires an alarm facade, a solar events provider and a logger into the
 * AlarmScheduler implementation. Trigger and Params are serializable value types with field-based
 * equality.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import java.time.LocalTime;
import java.time.ZonedDateTime;

import java.io.Serializable;

import app.logging.Logger;

import app.binding.SolarEventsProvider;

import scheduler.DimmerToggle.EnableDisable;

/*
 * Schedule when to turn on/off screen filter.
 */
public interface ScreenDimmerScheduler
{
    /**
     * In AlarmScheduler, returns the boolean reported by the alarm facade for the one alarm that
     * call registers.
     */
    boolean schedule(ZonedDateTime now, Params params);

    public final class SchedulerFactory
    {
        public static final SchedulerFactory instance = new SchedulerFactory();

        /**
         * Null checks run here before construction, and a new AlarmScheduler is returned on every
         * call.
         */
        public final ScreenDimmerScheduler create(app.binding.AlarmScheduler alarmManagerFacade, SolarEventsProvider solarEventComputer, Logger logger) {
            Intrinsics.checkNotNullParameter(alarmManagerFacade, "alarmManagerFacade");
            Intrinsics.checkNotNullParameter(solarEventComputer, "solarEventComputer");
            Intrinsics.checkNotNullParameter(logger, "logger");
            return new AlarmScheduler(alarmManagerFacade, solarEventComputer, logger);
        }
    }
    /**
     * Shared entry point; always the same SchedulerFactory instance.
     */
    static final SchedulerFactory factory = SchedulerFactory.instance;

    /**
     * Only two subclasses are declared here; AlarmScheduler.schedule throws for any other.
     */
    abstract class Trigger implements Serializable
    {

        public static final class TimeOfDayTrigger extends Trigger
        {
            public final LocalTime timeOfDay;

            /**
             * Holds a wall-clock time with no date or zone; the date and zone come from now when
             * scheduling.
             */
            public TimeOfDayTrigger(LocalTime timeOfDay) {
                Intrinsics.checkNotNullParameter(timeOfDay, "timeOfDay");
                this.timeOfDay = timeOfDay;
            }

            public final LocalTime getTimeOfDay() {
                return this.timeOfDay;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof TimeOfDayTrigger)) {
                    return false;
                } else {
                    TimeOfDayTrigger timeOfDayTrigger = (TimeOfDayTrigger) other;
                    if (!Intrinsics.areEqual(this.timeOfDay, timeOfDayTrigger.timeOfDay)) {
                        return false;
                    }
                    return true;
                }
            }

            public int hashCode() {
                return this.timeOfDay.hashCode();
            }

            public String toString() {
                return "TimeOfDay(timeOfDay=" + this.timeOfDay + ")";
            }
        }


        public static final class SunTrigger extends Trigger
        {
            public final double latitude;

            public final double longitude;

            /**
             * Coordinates are stored as given with no range check and passed unchanged to the
             * solar events provider.
             */
            public SunTrigger(double latitude, double longitude) {
                this.latitude = latitude;
                this.longitude = longitude;
            }

            public final double getLatitude() {
                return this.latitude;
            }

            public final double getLongitude() {
                return this.longitude;
            }

            /**
             * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
             * Double.hashCode and keeping equals consistent with hashCode.
             */
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof SunTrigger)) {
                    return false;
                } else {
                    SunTrigger sunTrigger = (SunTrigger) other;
                    if (Double.compare(this.latitude, sunTrigger.latitude) != 0) {
                        return false;
                    }

                    int res = Double.compare(this.longitude, sunTrigger.longitude);
                    if (res != 0) {
                        return false;
                    }

                    return true;
                }
            }

            public int hashCode() {
                // Combines the two coordinate hashes with multiplier 31, so swapping latitude and
                // longitude generally gives a different hash.
                return (Double.hashCode(this.latitude) * 31) + Double.hashCode(this.longitude);
            }

            public String toString() {
                return "Sun(lat=" + this.latitude + ", lon=" + this.longitude + ")";
            }
        }
    }

    public final class Params implements Serializable
    {
        public final Trigger trigger;
        public final EnableDisable enableDisable;

        /**
         * Both parts are required; a null trigger or direction throws before the object exists.
         */
        public Params(Trigger trigger, EnableDisable enableDisable) {
            Intrinsics.checkNotNullParameter(trigger, "trigger");
            Intrinsics.checkNotNullParameter(enableDisable, "enableDisable");
            this.trigger = trigger;
            this.enableDisable = enableDisable;
        }

        public final EnableDisable getEnableDisable() {
            return this.enableDisable;
        }

        public final Trigger getTrigger() {
            return this.trigger;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Params)) {
                return false;
            } else {
                Params params = (Params) other;
                if (!Intrinsics.areEqual(this.trigger, params.trigger)) {
                    return false;
                } else if (this.enableDisable != params.enableDisable) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            int res = this.trigger.hashCode();
            return res * 31 + this.enableDisable.hashCode();
        }

        public String toString() {
            return "Params(trigger=" + this.trigger + ", enableDisable=" + this.enableDisable + ")";
        }
    }
}
