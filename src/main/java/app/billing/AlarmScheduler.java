/*
 * Decides when the screen dimmer should next switch and hands that instant to an alarm facade.
 * schedule dispatches on the trigger kind. A sun trigger looks at the solar events for today and
 * tomorrow at the given coordinates, and picks sunset to enable or sunrise to disable. A
 * time-of-day trigger picks the next occurrence of a wall-clock time. Every path passes a log
 * message lambda to the logger and returns the facade's boolean result, with dates resolved in the
 * zone of the supplied now.
 */
package app.billing;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.LongRange;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZonedDateTime;

import app.logging.Logger;

import app.binding.SolarEventsProvider;

import scheduler.DimmerToggle.EnableDisable;

import kotlin.sequences.SequencesKt;

import java.util.Iterator;

public final class AlarmScheduler implements ScreenDimmerScheduler
{
    /**
     * Receives the computed instants; the result of its scheduleEnable or scheduleDisable call is
     * what schedule returns.
     */
    public final app.binding.AlarmScheduler alarmManagerFacade;

    /**
     * Queried once per candidate day, at that day's local midnight, by scheduleSunTrigger through
     * computeSolarEvents.
     */
    public final SolarEventsProvider solarEventComputer;

    public final Logger logger;

    public AlarmScheduler(app.binding.AlarmScheduler alarmManagerFacade, SolarEventsProvider solarEventComputer, Logger logger) {
        Intrinsics.checkNotNullParameter(alarmManagerFacade, "alarmManagerFacade");
        Intrinsics.checkNotNullParameter(solarEventComputer, "solarEventComputer");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.alarmManagerFacade = alarmManagerFacade;
        this.solarEventComputer = solarEventComputer;
        this.logger = logger;
    }

    @Override
    public boolean schedule(ZonedDateTime now, Params params) {
        Intrinsics.checkNotNullParameter(now, "now");
        Intrinsics.checkNotNullParameter(params, "params");
        Trigger trigger = params.getTrigger();
        if (trigger instanceof Trigger.SunTrigger) {
            return this.scheduleSunTrigger(now, (Trigger.SunTrigger) params.getTrigger(), params.getEnableDisable());
        } else if (!(trigger instanceof Trigger.TimeOfDayTrigger)) {
            // Reached for any Trigger subclass other than the two handled here.
            throw new NoWhenBranchMatchedException();
        } else {
            return this.scheduleTimeOfDayTrigger(now, (Trigger.TimeOfDayTrigger) params.getTrigger(), params.getEnableDisable());
        }
    }

    /**
     * Days 0 and 1 become local midnights, each midnight becomes solar events, and each set
     * becomes sunset for ENABLE or sunrise for DISABLE; mapNotNull drops a day whose chosen event
     * is null.
     */
    public final boolean scheduleSunTrigger(ZonedDateTime now, Trigger.SunTrigger trigger, EnableDisable enableDisable) {
        // first sun event after now, looking at today and tomorrow
        Iterator iterator = SequencesKt.mapNotNull(SequencesKt.map(SequencesKt.map(CollectionsKt.asSequence(new LongRange(0L, 1L)),
                days -> AlarmScheduler.midnightPlusDays(now, (Long) days)),
                midnight -> AlarmScheduler.computeSolarEvents(this, trigger, (Instant) midnight)),
                solarEvents -> AlarmScheduler.selectSunEvent(enableDisable, (SolarEventsProvider.SolarEvents) solarEvents)).iterator();
        // The sequence is lazy, so tomorrow's events are computed only if today's event is missing
        // or not strictly after now. Example: enabling at 20:00 when today's sunset was 18:30
        // skips it and takes tomorrow's sunset.
        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!((Instant) candidate).isAfter(now.toInstant()));
        Instant sunEventTime = (Instant) candidate;
        // Null means neither today nor tomorrow gives the chosen event after now; the call then
        // goes to scheduleDisable for the start of the next local day instead of scheduleEnable.
        if (sunEventTime == null) {
            ZonedDateTime targetTime = now.with(LocalTime.MIDNIGHT).plusDays(1L);
            this.logger.log(() -> AlarmScheduler.noSunEventsLogMessage(targetTime, enableDisable));
            app.binding.AlarmScheduler alarmManagerFacade = this.alarmManagerFacade;
            Instant instant = targetTime.toInstant();
            Intrinsics.checkNotNullExpressionValue(instant, "toInstant(...)");
            return alarmManagerFacade.scheduleDisable(instant, enableDisable);
        }
        this.logger.log(() -> AlarmScheduler.toggleLogMessage(sunEventTime, enableDisable));
        return this.alarmManagerFacade.scheduleEnable(sunEventTime, enableDisable);
    }

    /**
     * The target is today only when the trigger time is strictly later than now's local time;
     * otherwise it is tomorrow. Example: a 07:00 trigger at 07:00 or 09:15 gives 07:00 tomorrow,
     * and at 06:59 gives 07:00 today.
     */
    public final boolean scheduleTimeOfDayTrigger(ZonedDateTime now, Trigger.TimeOfDayTrigger trigger, EnableDisable enableDisable) {
        ZonedDateTime targetTime;
        if (trigger.getTimeOfDay().compareTo(now.toLocalTime()) > 0) {
            targetTime = trigger.getTimeOfDay().atDate(now.toLocalDate()).atZone(now.getZone());
        } else {
            targetTime = trigger.getTimeOfDay().atDate(now.toLocalDate().plusDays(1)).atZone(now.getZone());
        }
        // Effectively final copy so the logging lambda may capture it, since targetTime is
        // assigned in two branches.
        ZonedDateTime scheduledTime = targetTime;
        this.logger.log(() -> AlarmScheduler.scheduleLogMessage(scheduledTime, enableDisable));
        app.binding.AlarmScheduler alarmManagerFacade = this.alarmManagerFacade;
        Instant instant = targetTime.toInstant();
        Intrinsics.checkNotNullExpressionValue(instant, "toInstant(...)");
        return alarmManagerFacade.scheduleEnable(instant, enableDisable);
    }

    /**
     * Static helper taking the scheduler explicitly; checkNotNull throws if the sequence delivered
     * a null midnight.
     */
    public static final SolarEventsProvider.SolarEvents computeSolarEvents(AlarmScheduler scheduler, Trigger.SunTrigger trigger, Instant midnight) {
        SolarEventsProvider solarEventComputer = scheduler.solarEventComputer;
        Intrinsics.checkNotNull(midnight);

        double latitude = trigger.getLatitude();
        double longitude = trigger.getLongitude();
        return solarEventComputer.getSolarEvents(midnight, latitude, longitude);
    }

    /**
     * Keeps now's zone, so the result is the instant of local midnight on the shifted date, not
     * midnight in UTC.
     */
    public static final Instant midnightPlusDays(ZonedDateTime now, long days) {
        ZonedDateTime day = now.plusDays(days);
        ZonedDateTime midnight = day.with(LocalTime.MIDNIGHT);
        Instant instant = midnight.toInstant();
        return instant;
    }

    /**
     * ENABLE maps to sunset and DISABLE to sunrise; a null result is dropped by the caller's
     * mapNotNull.
     */
    public static final Instant selectSunEvent(EnableDisable enableDisable, SolarEventsProvider.SolarEvents solarEvents) {
        Intrinsics.checkNotNullParameter(solarEvents, "solarEvents");
        switch (enableDisable) {
            case ENABLE:
                return solarEvents.getSunset();
            case DISABLE:
                return solarEvents.getSunrise();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * These message builders run only inside the lambdas handed to logger.log, not when schedule
     * runs.
     */
    public static final Object scheduleLogMessage(ZonedDateTime scheduledTime, EnableDisable enableDisable) {
        return ("schedule time to turn on/off screen dimmer; scheduledTime: " + scheduledTime + ", enableDisable: " + enableDisable);
    }

    public static final Object toggleLogMessage(Instant sunEventTime, EnableDisable enableDisable) {
        return ("schedule task to toggle dimmer at computed time; sunEventTime: " + sunEventTime + ", enableDisable: " + enableDisable);
    }
    public static final Object noSunEventsLogMessage(ZonedDateTime targetTime, EnableDisable enableDisable) {
        return ("if there are no sunset/rises today, schedule task to calculate sunset/rise times tomorrow; targetTime: " + targetTime + ", enableDisable: " + enableDisable);
    }
}
