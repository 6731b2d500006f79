package app.config

import android.app.Application
import app.logging.LoggerFactory
import kotlin.time.Duration

/**
 * The application's shortcut events, logged through [loggerFactory].
 */
class ShortcutAppEvent(val application:Application,val loggerFactory:LoggerFactory)
{
    // The shortcut notification (app.service.notification.ShortcutNotificationController).

    private val logger by lazy {loggerFactory.create("ShortcutAppEvent")}

    /** The shortcut notification was built, in [duration]. */
    data class NotificationShortcutCreated(val duration:Duration)

    /** Logs [event]. */
    fun record(event:Any)
    {
        logger.log {event}
    }
}
