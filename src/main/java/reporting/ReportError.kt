package reporting

import app.binding.ExceptionReporter

/**
 * Records an error that the app survives: [message], with [throwable] as its cause.
 */
fun reportError(message:String,throwable:Throwable? = null) = ExceptionReporter.report(message,throwable,true)
