package app.logging

/**
 * The forms of [Logger.log] the shake services call: the logger invoked with the message, and
 * trace.
 */
operator fun Logger.invoke(message:()->Any?) = log(message)

fun Logger.trace(message:()->Any?) = log(message)
