package location

import app.location.LocationErrors
import app.logging.AndroidLoggerFactory
import app.logging.Logger

/**
 * Logs the failures of location lookups and hands each to the handler the app set in
 * [LocationErrors].
 */
class LocationLogger(private val logger: Logger)
{
    fun log(cause: Throwable)
    {
        logger.error("location lookup failed", cause)
        LocationErrors.handler?.invoke(cause)
    }

    companion object
    {
        val instance = LocationLogger(AndroidLoggerFactory.create("LocationLogger"))
    }
}
