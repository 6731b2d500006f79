package app.logging

import android.util.Log

/**
 * Writes tagged messages to the Android log. The message lambdas are evaluated only when the
 * message is written.
 */
interface Logger
{
    fun log(message:()->Any?)

    fun log(message:String) = log {message}

    fun debug(message:()->Any?) = log(message)

    fun d(message:()->Any?) = log(message)

    fun info(message:()->Any?) = log(message)

    fun w(message:()->Any?) = log(message)

    fun warn(message:()->Any?) = log(message)

    fun e(message:()->Any?) = log(message)

    fun error(message:String,throwable:Throwable? = null)
}

/**
 * Creates a [Logger] for a tag; the other names are the ones its callers use for the same call.
 */
interface LoggerFactory
{
    fun create(tag:String):Logger

    fun createLogger(tag:String) = create(tag)

    fun newLogger(tag:String) = create(tag)

    fun getLogger(tag:String) = create(tag)

    fun forTag(tag:String) = create(tag)

    fun logger(tag:String) = create(tag)

    operator fun get(tag:String) = create(tag)

    fun getService(tag:String) = create(tag)
}

/**
 * The [LoggerFactory] of the app: every logger writes to logcat under its tag.
 */
object AndroidLoggerFactory:LoggerFactory
{
    override fun create(tag:String):Logger = AndroidLogger(tag)
}

private class AndroidLogger(private val tag:String):Logger
{
    override fun log(message:()->Any?)
    {
        Log.d(tag,message().toString())
    }

    override fun error(message:String,throwable:Throwable?)
    {
        Log.e(tag,message,throwable)
    }
}
