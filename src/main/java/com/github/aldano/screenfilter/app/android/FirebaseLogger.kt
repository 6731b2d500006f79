/*
 * Reports counted service-toggle events to two analytics back ends. Each public method picks a
 * CountedEvent and passes it to logCountedEvent. That method sends the same event name and count
 * both to Crashlytics Answers as a custom event and to Firebase Analytics as a bundle, so the two
 * streams stay aligned.
 */
package com.github.aldano.screenfilter.app.android

import android.content.Context
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.CustomEvent
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseLogger
{
    fun logToggleServiceAttempt(context:Context,count:Int) =
        logCountedEvent(context,CountedEvent.ToggleAttempt,count)

    fun logToggleServiceSuccess(context:Context,count:Int) =
        logCountedEvent(context,CountedEvent.ToggleSuccess,count)

    fun logToggleServiceFail(context:Context,count:Int) =
        logCountedEvent(context,CountedEvent.ToggleFail,count)

    private fun logCountedEvent(context:Context,countedEvent:CountedEvent,count:Int)
    {
        // Answers takes the count as a custom attribute on the event.
        Crashlytics.getInstance().answers.logCustom(
            CustomEvent(countedEvent.eventName)
                .putCustomAttribute(countedEvent.countParam,count))
        // Firebase takes the same name and count as an int in a Bundle.
        FirebaseAnalytics.getInstance(context).logEvent(
            countedEvent.eventName,
            Bundle().apply {
                putInt(countedEvent.countParam,count)
            })
    }

    // Each event pairs an analytics event name with the parameter key that carries its count; all
    // three currently use the key "count".
    private sealed class CountedEvent
    {
        abstract val countParam:String
        abstract val eventName:String

        object ToggleAttempt:CountedEvent()
        {
            override val countParam:String = "count"
            override val eventName:String = "toggle_service"
        }

        object ToggleSuccess:CountedEvent()
        {
            override val countParam:String = "count"
            override val eventName:String = "toggle_success"
        }

        object ToggleFail:CountedEvent()
        {
            override val countParam:String = "count"
            override val eventName:String = "toggle_fail"
        }
    }
}
