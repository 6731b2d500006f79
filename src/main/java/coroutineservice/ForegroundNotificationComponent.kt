package coroutineservice

import android.app.Service
import app.android.ext.SessionDetails
import app.android.ext.stopForegroundCompat
import app.logging.LoggerFactory
import app.service.ForegroundNotification
import app.service.LifecycleService

/**
 * Written for the shake and low-brightness services, which name this component (it was missing):
 * puts [service] in the foreground with [settingsStore] when it is created, and takes it out of
 * the foreground, removing the notification, when it is destroyed.
 */
class ForegroundNotificationComponent(
    private val service:Service,
    private val settingsStore:ForegroundNotification,
    loggerFactory:LoggerFactory,
):LifecycleService.Lifecycle
{
    private val logger = loggerFactory.create("ForegroundNotificationComponent")

    override fun onCreate2(self:LifecycleService)
    {
        logger.log {"startForeground(${settingsStore.notificationId()})"}
        service.startForeground(settingsStore.notificationId(),settingsStore.notification)
    }

    override fun onDestroy2(self:LifecycleService)
    {
        logger.log {"stopForeground(${settingsStore.notificationId()})"}
        service.stopForegroundCompat(SessionDetails.Remove)
    }
}
