/*
 * Schedules a WorkManager job for the moment the finite remaining-time balance could run out. When
 * the job runs, it asks the app to refresh its time accounting. doWork reschedules the job while
 * dimming is still on, so a chain of one-shot requests keeps following the balance.
 */
package com.github.aldano.screenfilter.app.android.service

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.github.aldano.androidlib.core.forceExhaustiveWhen
import com.github.aldano.lib.prop.nullableValue
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.app
import com.github.aldano.screenfilter.app.android.convertTo
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister
import java.util.concurrent.TimeUnit

class UpdateSelvoTecTask(appContext:Context,workerParams:WorkerParameters):Worker(appContext,workerParams)
{
    companion object
    {
        // Tagging by the class's qualified name lets cancelAllWorkOfThisType reach the requests
        // enqueued here.
        private val TAG = UpdateSelvoTecTask::class.qualifiedName!!

        fun scheduleAtSoonestPossibleDepletionTime(context:Context)
        {
            // Cancelling first means that any earlier request is replaced by one timed from the
            // current balance. With an infinite balance, nothing stays pending.
            cancelAllWorkOfThisType()
            when (val model = RemainingTimePersister.get(context))
            {
                is RemainingTimePersister.Model.Infinite ->
                {
                    // infinite time balance is never depleted; do nothing
                    null
                }

                is RemainingTimePersister.Model.Finite ->
                {
                    val delayMilliseconds = run {
                        // The stored balance is in RemainingTimePersister.TIME_UNIT and is
                        // converted to milliseconds for the initial delay.
                        convertTo(RemainingTimePersister.TIME_UNIT,TimeUnit.MILLISECONDS,model.selvoTec)
                    }

                    WorkManager.getInstance().enqueue(
                        OneTimeWorkRequest.Builder(UpdateSelvoTecTask::class.java)
                            .addTag(TAG)
                            .setInitialDelay(delayMilliseconds,TimeUnit.MILLISECONDS)
                            .build())
                }
            }.forceExhaustiveWhen
        }

        fun cancelAllWorkOfThisType()
        {
            WorkManager.getInstance().cancelAllWorkByTag(TAG)
        }
    }

    override fun doWork():Result
    {
        // Both calls assume the app's created value is already set. If it is null, the !! throws
        // and the work fails.
        applicationContext.app.created.nullableValue!!.manuallyTriggerASelvoTecUpdate()
        if (applicationContext.app.created.nullableValue!!.shouldDimScreen.value)
        {
            scheduleAtSoonestPossibleDepletionTime(applicationContext)
        }
        return Result.success()
    }
}
