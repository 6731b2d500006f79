/*
 * Is an accessibility service that forwards each lifecycle callback, accessibility event and start
 * command to a lazily built set of ServiceListener modules. Every callback runs inside runSafely.
 * If anything throws, runSafely records the error with Crashlytics and rethrows it wrapped. Start
 * intents are parsed into a Params subtype through an ActivityLauncher. toStartRequest does the
 * reverse: it builds a PendingIntentFactory whose intent carries the given Params.
 */
package com.github.aldano.screenfilter.app.android.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import app.binding.PendingIntentFactory
import binding.ShortcutAppEvent
import app.binding.reportException as report
import com.github.aldano.androidlib.core.R8Serializable
import app.settings.UnitSetting
import app.settings.defaultUnit
import app.intent.ActivityLauncher
import priority.Priority

class AppService:AccessibilityService()
{
    companion object
    {
        // Despite its name, this is an ActivityLauncher keyed to this service. It both creates
        // start intents from Params and parses them back.
        private val logger:ActivityLauncher<Params,Unit> = ActivityLauncher(AppService::class)

        private fun AppService.dispatchAccessibilityEvent(event:AccessibilityEvent) = listeners.forEach {it.onAccessibilityEvent2(event)}
        private fun AppService.dispatchCreate() = listeners.forEach {it.onCreate() }
        // Iterates over a list copy of the listeners rather than the set itself.
        private fun AppService.dispatchDestroy() = listeners.toList().forEach {it.onDestroy() }
        private fun AppService.dispatchServiceConnected() = listeners.forEach {it.onServiceConnected2()}
        private fun AppService.dispatchStartCommand(
            intent:Intent,
            startId:Int
        )
        {
            // If parsing fails, the failure is reported and no listener receives the start
            // command.
            logger
                .parseResult(intent)
                .onSuccess {params->
                    listeners.forEach {it.onStartCommand2(params,startId)}
                }
                .onFailure {
                    report("could not parse start intent",it)}
        }
        private fun AppService.dispatchUnbind(intent:Intent?) = listeners.forEach {it.onUnbind2(intent)}

        class WrappedStartException(cause:Throwable):Exception(cause)
        fun toStartRequest(params:Params):PendingIntentFactory = ShortcutAppEvent(
            {context->logger.createIntent(context,params)},
            "AppService",
            ::WrappedStartException,
            Priority.NORMAL,
        )
    }

    class UncaughtServiceException(message:String,cause:Throwable):Exception(message,cause)

    /**
     * Built on first use, normally the first dispatch in onCreate, with this service passed to the
     * modules.
     */
    private val listeners:Set<ServiceListener> by lazy {ServiceModules(this).modules}

    /**
     * Returning false means the system will not call onRebind for later binds.
     */
    override fun onUnbind(intent:Intent?):Boolean {runSafely {dispatchUnbind(intent)};return false}

    override fun onCreate() {runSafely {dispatchCreate()}}
    override fun onDestroy() {runSafely {dispatchDestroy()}}
    override fun onServiceConnected() {runSafely {dispatchServiceConnected()}}
    /**
     * Null events are dropped, so listeners only ever receive non-null events.
     */
    override fun onAccessibilityEvent(event:AccessibilityEvent?) {if(event != null) runSafely {dispatchAccessibilityEvent(event)}}
    override fun onInterrupt() = Unit
    /**
     * START_REDELIVER_INTENT asks the system to restart the service with the last intent if the
     * process is killed.
     */
    override fun onStartCommand(intent:Intent,flags:Int,startId:Int):Int {runSafely {dispatchStartCommand(intent,startId)};return START_REDELIVER_INTENT}

    private fun runSafely(block:()->Unit)
    {
        try
        {
            block()
        }
        catch (ex:Throwable)
        {
            // The same wrapper is both recorded, nested inside an IllegalStateException, and
            // rethrown to the framework.
            val wrapperException = UncaughtServiceException("uncaught error in accessibility service!",ex)
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(IllegalStateException("uncaught error in accessibility service!",wrapperException))
            throw wrapperException
        }
    }

    /**
     * Every method has a no-op default, so a listener overrides only the callbacks it needs.
     */
    interface ServiceListener
    {
        fun onAccessibilityEvent2(event:AccessibilityEvent) = Unit
        fun onUnbind2(intent:Intent?) = Unit
        fun onServiceConnected2() = Unit
        fun onStartCommand2(params:Params,startId:Int) = Unit
        fun onCreate() = Unit
        fun onDestroy() = Unit
    }

    /**
     * Sealed, so the start payloads are limited to subclasses in this file. Both carry a
     * UnitSetting that defaults to defaultUnit().
     */
    sealed class Params:R8Serializable
    data class OpenQuickSettings(
        val unit:UnitSetting = defaultUnit(),
    ):Params()
    data class RateApp(
        val unit:UnitSetting = defaultUnit(),
    ):Params()
}
