package app.binding

/**
 * Records an error the app survives, as [ExceptionReporter.report] does.
 */
fun reportException(message:String,throwable:Throwable? = null) = ExceptionReporter.report(message,throwable,true)

/**
 * Records an error the app survives and gives null, so a caller can go on with `?:`.
 */
fun reportOrNull(message:String,throwable:Throwable? = null):Nothing?
{
    ExceptionReporter.reportOrNull(message,throwable,true)
    return null
}
