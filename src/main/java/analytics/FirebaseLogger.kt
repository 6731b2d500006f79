/*
 * Turns each analytics event into the matching call on the app's Firebase logger, passing this
 * logger's context and the event's count.
 */
package analytics

import android.content.Context

/**
 * Logs the app's analytics events through the app's [com.github.aldano.screenfilter.app.android.FirebaseLogger].
 */
class FirebaseLogger(private val context:Context)
{
    sealed class Event(val count:Int)

    class ServiceToggleAttempt(count:Int):Event(count)

    class ServiceToggleSuccess(count:Int):Event(count)

    class ServiceToggleFailure(count:Int):Event(count)

    fun log(event:Event)
    {
        val logger = com.github.aldano.screenfilter.app.android.FirebaseLogger
        /**
         * Each Event subclass has its own branch, so a new subclass needs one here too.
         */
        when (event)
        {
            is ServiceToggleAttempt -> logger.logToggleServiceAttempt(context,event.count)
            is ServiceToggleSuccess -> logger.logToggleServiceSuccess(context,event.count)
            is ServiceToggleFailure -> logger.logToggleServiceFail(context,event.count)
        }
    }
}
