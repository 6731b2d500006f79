package app.logging

/**
 * The logger used where no [LoggerFactory] is handed in: it writes to logcat through
 * [AndroidLoggerFactory].
 */
fun defaultLogger(tag:String = "App"):Logger = AndroidLoggerFactory.create(tag)
