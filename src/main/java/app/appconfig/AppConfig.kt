package app.appconfig

import app.logging.AndroidLoggerFactory
import app.logging.LoggerFactory

/**
 * App-wide configuration that does not depend on the application object.
 */
object AppConfig
{
    /**
     * The logger factory every service of the app logs through.
     */
    val systemServices:LoggerFactory = AndroidLoggerFactory
}
