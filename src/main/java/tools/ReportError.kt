package tools

import app.settings.CrashReporter

/**
 * Reports a non-fatal error with [message] (and the [cause], if any) to the crash reporter.
 */
fun reportError(message:String,cause:Throwable? = null)
{
    CrashReporter().onError(Throwable(message,cause))
}
