package location

import app.logging.AndroidLoggerFactory
import app.logging.Logger

/**
 * Logs the failures of location lookups.
 */
class LocationLogger(private val logger: Logger)
{
    fun log(cause: Throwable)
    {
        logger.error("location lookup failed", cause)
    }

    companion object
    {
        val instance = LocationLogger(AndroidLoggerFactory.create("LocationLogger"))
    }
}
