/*
 * Charges wall-clock time against the stored remaining-time balance each time deductTime is
 * called. The time is measured from the previous call, or from construction on the first call.
 */
package com.github.aldano.screenfilter.app.android.service

import android.content.Context
import com.github.aldano.androidlib.core.DoLog
import com.github.aldano.androidlib.core.forceExhaustiveWhen
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister

class SelvoTecDeducter:DoLog
{
    private var startTime = System.currentTimeMillis()
    fun deductTime(context:Context)
    {
        val currentTime = System.currentTimeMillis()
        // startTime is read before also replaces it, so the gap is measured and the clock is reset
        // in one step. For example, a start of 1000 and a current time of 4000 give 3000, and
        // startTime becomes 4000.
        val elapsedTime = currentTime-startTime.also {startTime = currentTime}
        val model = RemainingTimePersister.get(context)
        when (model)
        {
            is RemainingTimePersister.Model.Infinite ->
            {
                // do nothing; don't deduct from infinite time balance
            }

            is RemainingTimePersister.Model.Finite ->
            {
                // calculate new time balance and save it
                val newSelvoTec = model.selvoTec-elapsedTime
                RemainingTimePersister.set(context,model.copy(selvoTec = newSelvoTec))
            }
        }.forceExhaustiveWhen
    }
}
