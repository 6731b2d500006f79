package app.config

import android.app.Application
import app.logging.LoggerFactory
import kotlin.time.Duration

/**
 * The application's shortcut events, logged through [loggerFactory].
 */
class ShortcutAppEvent(val application:Application,val loggerFactory:LoggerFactory)
{
    // Pro version and free-time balance: the purchase-state syncer reports whether the network is
    // available as an event.
    private val logger by lazy {loggerFactory.create("AppEvents")}

    /** Whether a network with internet was available while the purchase state was checked. */
    data class TileListener(val isNetworkAvailable:Boolean)

    fun onEvent(event:Any)
    {
        logger.log {"onEvent($event)"}
    }

    // The shortcut notification (app.service.notification.ShortcutNotificationController).

    /** The shortcut notification was built, in [duration]. */
    data class NotificationShortcutCreated(val duration:Duration)

    fun record(event:Any)
    {
        onEvent(event)
    }
}
