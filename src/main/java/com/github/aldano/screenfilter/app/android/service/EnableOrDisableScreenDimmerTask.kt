/*
 * Runs a WorkManager job that reschedules itself to move the screen dimmer into an enabled or
 * disabled state once a day, either at a fixed local time or at sunrise or sunset for given
 * coordinates. scheduleEveryDayTo picks the next target time from public Params and passes a
 * PrivateParams to scheduleWorkerTask. scheduleWorkerTask serializes it into the request's input
 * data and enqueues a delayed one-time request, tagged per EnableDisable. doWork reads those
 * params back and re-enqueues them unchanged if it woke before the target; otherwise it toggles
 * the dimmer when needed and calls scheduleEveryDayTo again, so each run starts the next. Enabling
 * and disabling form two separate chains, and each one cancels its own pending work before
 * enqueueing.
 */
package com.github.aldano.screenfilter.app.android.service

import android.content.Context
import android.util.Base64

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import ca.rmen.sunrisesunset.SunriseSunset

import com.github.aldano.androidlib.core.DoLog
import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.androidlib.core.encodeToString
import com.github.aldano.androidlib.core.getForceExhaustiveWhen
import com.github.aldano.lib.prop.getNullableValue
import com.github.aldano.lib.prop.getValue
import com.github.aldano.screenfilter.app.android.getApp

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalTime

/**
 * worker task that toggles screen dimmer service. It schedules itself over and
 * over to carry out its task once a day.
 */
class EnableOrDisableScreenDimmerTask(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams), DoLog
{
    // Every return path reports success, even when the run only reschedules itself; repetition
    // comes from enqueueing new requests, not from WorkManager retries.
    override fun doWork(): Result
    {
        val params = run()
        {
            // The input string is read as Base64 of a Java-serialized PrivateParams; a missing key
            // fails the !! and any other object type fails the cast.
            val bytes = Base64.decode(inputData.getString(DATA_KEY)!!,0)
            ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as PrivateParams
        }
        val now = DateTime.now()

        // too early: schedule this task again for the same target time
        val shouldExecuteTask = now >= params.targetTime
        // Because scheduleWorkerTask usually waits only half the remaining time, waking early is
        // the normal case; the same params go back with the same target, so each wait is shorter
        // than the last.
        if (!shouldExecuteTask)
        {
            scheduleWorkerTask(now = now, privateParams = params)
            return Result.success()
        }

        fun toggleDimmerIfNeeded()
        {
            // Requires the app to be created already; the !! and the cast to App.Created throw
            // otherwise.
            val app = getApp(applicationContext).created.getNullableValue()!!
            var shouldBeOn = run()
            {
                app as App.Created
                app.shouldDimScreen.getValue()
            }
            // After this the variable means "toggle needed": with ENABLE it is true only when the
            // screen is not currently set to dim, with DISABLE only when it is, so one toggle
            // reaches the requested state. Example: DISABLE at sunrise with dimming active gives
            // true and one toggle; dimming already off gives false and nothing is sent.
            shouldBeOn = when (params.publicParams.enableDisable)
            {
                EnableDisable.ENABLE ->
                {
                    when (shouldBeOn)
                    {
                        true -> false
                        false -> true
                    }
                }
                EnableDisable.DISABLE -> shouldBeOn
            }
            // The service is started only in the toggle case; otherwise the dimmer is left as it
            // is.
            if (shouldBeOn)
            {
                AppService.foregroundService.start(
                    applicationContext.wrap(),
                    AppService.Params.SetServiceState.ToggleService(
                        AppService.Params.SetServiceState.ToggleService.Mode.ToggleByUser))
            }
        }

        // do work
        when (params)
        {
            is PrivateParams.SetTime ->
            {
                toggleDimmerIfNeeded()
            }
            is PrivateParams.SunTime ->
            {
                // RECOMPUTE_SUN_EVENT_TIMES only wakes the chain when no sun event could be found;
                // the rescheduling below does the real work.
                when (params.scheduledAction)
                {
                    ScheduledAction.TOGGLE_DIMMER ->
                    {
                        toggleDimmerIfNeeded()
                    }
                    ScheduledAction.RECOMPUTE_SUN_EVENT_TIMES ->
                    {
                        // nothing to do here, we only need to re-compute the sunrise/sunset times
                        // below.
                    }
                }
            }
        }.getForceExhaustiveWhen()



        // schedule another task to carry out another toggle tomorrow
        scheduleEveryDayTo(params.publicParams)

        // tell my caller i have successfully run one time and didn't need to retry
        return Result.success()
    }

    companion object:DoLog
    {
        private val DATA_KEY = "DATA_KEY"

        // Combines EnableDisable's qualified name with the constant, so ENABLE and DISABLE
        // requests carry different tags and cancelling one chain never touches the other.
        private fun tag(enableDisable:EnableDisable):String
        {
            return "${EnableDisable::class.qualifiedName!!}.${enableDisable.name}"
        }

        // Starts or restarts a daily chain; because scheduleWorkerTask cancels first, calling it
        // again replaces the pending request of the same EnableDisable.
        fun scheduleEveryDayTo(params:Params)
        {
            val now = DateTime.now()
            when (val scheduleDetails = params.trigger)
            {
                is Trigger.TimeOfDay ->
                {
                    // The comparison is strict, so a time equal to or before now's local time goes
                    // to tomorrow. Example: 07:00 requested at 08:15 gives tomorrow 07:00,
                    // requested at 06:00 gives today 07:00.
                    val startTime =
                        if (scheduleDetails.timeOfDay > now.toLocalTime()) scheduleDetails.timeOfDay.toDateTimeToday()
                        else scheduleDetails.timeOfDay.toDateTimeToday().plusDays(1)
                    scheduleWorkerTask(
                        now = now,
                        privateParams = PrivateParams.SetTime(
                            targetTime = startTime,
                            trigger = scheduleDetails,
                            enableDisable = params.enableDisable))
                }

                is Trigger.Sun ->
                {
                    // Today (0) and tomorrow (1): enough to find an event after now even when
                    // today's has already passed.
                    val daysFromNowThatWeWishToGetSunEventTimesFor = 0..1

                    // get the next sunrise and sunset events for the next x days
                    val calendars =
                        daysFromNowThatWeWishToGetSunEventTimesFor
                            .map()
                            {
                                Calendar.getInstance().apply()
                                {
                                    add(Calendar.DAY_OF_YEAR,it)
                                }
                            }
                    // mapNotNull drops days for which the library returns no sunrise/sunset pair,
                    // so this list may hold zero, one or two entries.
                    val sunsets =
                        calendars
                            .mapNotNull()
                            {
                                SunriseSunset.getSunriseSunset(it,scheduleDetails.lat,scheduleDetails.lon)
                            }

                    // figure out what the time of the next sun event is
                    val times = sunsets.map()
                    {
                        // Each pair is ordered sunrise then sunset, so ENABLE follows sunset and
                        // DISABLE sunrise; today's event is tried before tomorrow's below.
                        DateTime(
                            when (params.enableDisable)
                            {
                                EnableDisable.ENABLE -> it[1]
                                EnableDisable.DISABLE -> it[0]
                            }.timeInMillis)
                    }

                    // get the time of the next sun event occurring after now
                    val nextSetDimmerStartTime = times.firstOrNull()
                    { it > now }

                    // if we couldn't figure out the time of the next sun event occurring after now,
                    // we will compute the sun events again at the start of tomorrow.
                    if (nextSetDimmerStartTime == null)
                    {
                        // With no usable event on either day, a recompute run is set for the start
                        // of tomorrow, which then looks at the two days after that.
                        val recomputeSunEventTimesStartTime = now.withTimeAtStartOfDay().plusDays(1).withTimeAtStartOfDay()
                        scheduleWorkerTask(
                            now = now,
                            privateParams = PrivateParams.SunTime(
                                scheduledAction = ScheduledAction.RECOMPUTE_SUN_EVENT_TIMES,
                                targetTime = recomputeSunEventTimesStartTime,
                                trigger = scheduleDetails,
                                enableDisable = params.enableDisable))
                    }
                    else
                    {
                        scheduleWorkerTask(
                            now = now,
                            privateParams = PrivateParams.SunTime(
                                scheduledAction = ScheduledAction.TOGGLE_DIMMER,
                                targetTime = nextSetDimmerStartTime,
                                trigger = scheduleDetails,
                                enableDisable = params.enableDisable))
                    }
                }
            }
        }

        // Cancels every request carrying this EnableDisable's tag in the default WorkManager
        // instance.
        fun cancelAllWorkOfThisType(enableDisable:EnableDisable)
        {
            WorkManager.getInstance().cancelAllWorkByTag(tag(enableDisable))
        }

        // Takes now from the caller so the delay is measured from the same instant used to choose
        // the target, and returns that target time.
        private fun scheduleWorkerTask(
            now:DateTime = DateTime.now(),
            privateParams:PrivateParams):DateTime
        {
            // wait only half of the remaining time when it is at least a minute away; the task
            // re-checks the target time when it runs and reschedules itself if it is too early.
            val delay = run()
            {
                // A target already in the past gives zero delay instead of a negative one.
                var delay = Duration.millis((privateParams.targetTime.millis - now.millis).coerceAtLeast(0))
                // Halving applies from one whole minute upward: a target 8 hours away gives a 4
                // hour wait, then 2, then 1 and so on, until less than a minute remains and is
                // waited in full.
                if (delay.standardMinutes > 0) delay = delay.dividedBy(2)
                delay
            }

            // schedule worker task for the next time we wish to set the dimmer.
            cancelAllWorkOfThisType(privateParams.publicParams.enableDisable)
            // The serialized PrivateParams under DATA_KEY is the only input doWork reads; the tag
            // is what cancelAllWorkOfThisType matches.
            WorkManager.getInstance().enqueue(
                OneTimeWorkRequest.Builder(EnableOrDisableScreenDimmerTask::class.java)
                    .setInitialDelay(delay.millis,TimeUnit.MILLISECONDS)
                    .setInputData(
                        Data.Builder()
                            .putString(
                                DATA_KEY,
                                privateParams.encodeToString())
                            .build())
                    .addTag(tag(privateParams.publicParams.enableDisable))
                    .build())
            return privateParams.targetTime
        }
    }

    // Caller-facing schedule description; Serializable because it travels inside PrivateParams
    // through Java serialization.
    data class Params(
        val trigger:Trigger,
        val enableDisable:EnableDisable,
    ):Serializable

    enum class EnableDisable
    {
        ENABLE,
        DISABLE,
    }

    // TimeOfDay fires at a local clock time; Sun fires at sunrise or sunset computed from lat and
    // lon.
    sealed class Trigger:Serializable
    {
        data class TimeOfDay(val timeOfDay:LocalTime):Trigger()
        data class Sun(val lat:Double,val lon:Double):Trigger()
    }

    // Carried inside each request: the target time plus enough to rebuild Params for the next day.
    // SetTime pairs only with TimeOfDay and SunTime only with Sun, and SunTime also records
    // whether the run toggles or only recomputes.
    private sealed class PrivateParams:Serializable
    {
        abstract val publicParams:Params
        abstract val targetTime:DateTime

        data class SetTime(
            override val targetTime:DateTime,
            val trigger:Trigger.TimeOfDay,
            val enableDisable:EnableDisable,
        ):PrivateParams()
        {
            /**
             * Rebuilt from the stored fields on each access, so doWork hands scheduleEveryDayTo
             * the same trigger and direction the chain was started with.
             */
            override val publicParams:Params get() = Params(trigger,enableDisable)
        }

        data class SunTime(
            val scheduledAction:ScheduledAction,
            override val targetTime:DateTime,
            val trigger:Trigger.Sun,
            val enableDisable:EnableDisable,
        ):PrivateParams()
        {
            override val publicParams:Params get() = Params(trigger,enableDisable)
        }
    }

    private enum class ScheduledAction
    {
        TOGGLE_DIMMER,
        RECOMPUTE_SUN_EVENT_TIMES,
    }
}
