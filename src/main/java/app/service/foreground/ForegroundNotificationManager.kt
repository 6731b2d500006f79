/*
 * Tracks the notifications a service wants to keep in the foreground, keyed by NotificationKey
 * with a numeric priority, and shows one of them under a single notification id. startForeground
 * records the entry under a lock. It then either starts the foreground state for the first entry
 * or re-posts when the new key ranks at least as high as the previous best. stopForeground removes
 * the entry and either leaves the display alone, stops foreground when nothing remains, or shows
 * the next highest. The map is read and written only inside the lock, while service calls and
 * logging happen after it is released.
 */
package app.service.foreground

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.app.Notification
import android.app.Service
import app.android.ext.SessionDetails
import app.android.ext.notificationManager
import app.android.ext.notifyIfPermitted
import app.android.ext.stopForegroundCompat
import app.di2.injectFromApp
import app.notification.NotificationChannelType
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.withContext

class ForegroundNotificationManager(
        private val foregroundNotificationId: NotificationChannelType,
        private val service: Service
) {
    /**
     * Holds at most one notification per key, and posting the same key again replaces the stored
     * one.
     */
    private val notifications = mutableMapOf<NotificationKey,Notification>()
    private val lock = ReentrantLock()

    sealed class NotificationKey {
        object Default:NotificationKey() {
            override fun toString(): String = Default::class.simpleName ?: Default::class.toString()
        }
    }

    /**
     * Higher numbers rank higher. With only Default defined, every key returns 1.
     */
    private fun priorityOf(priorityAndId:NotificationKey):Int {
        return when(priorityAndId) {
            NotificationKey.Default -> 1
            
        }
    }

    fun startForeground(
            priorityAndId: NotificationKey,
            notification: Notification) {
        val prevHighestPriority:Map.Entry<NotificationKey,Notification>?
        lock.withLock {
            // The best entry is taken before the insert, so the new notification is compared
            // against what was stored before this call.
            prevHighestPriority = notifications.maxByOrNull { priorityOf(it.key) }
            notifications[priorityAndId] = notification
        }
        if (prevHighestPriority == null) {
            logger.log {"$priorityAndId: startForeground: post new foreground notification"}
            service.startForeground(
                    foregroundNotificationId.notificationId(),
                    notification)
        } else if (priorityOf(priorityAndId) >= priorityOf(prevHighestPriority.key)) {
            // Ties re-post: posting Default while Default is stored compares 1 >= 1 and replaces
            // the shown notification.
            logger.log {"$priorityAndId: startForeground: update existing notification"}
            updateNotification(notification)
        } else {
            logger.log {"$priorityAndId: startForeground: the new notification is not higher priority than previous notification"}
        }
    }

    suspend fun stopForeground(priorityAndId:NotificationKey) {
        // The removal and any re-post run on the context returned by
        // notificationStore.background().
        withContext(notificationStore.background()) {
            val wasReallyForeground:Boolean
            val newHighest:Map.Entry<NotificationKey,Notification>?
            lock.withLock {
                wasReallyForeground = notifications.remove(priorityAndId) != null
                newHighest = notifications.maxByOrNull { priorityOf(it.key) }
            }
            when {
                !wasReallyForeground -> {
                    logger.log {"$priorityAndId: stopForeground: stopped notification was no ongoing notification"}
                }
                // A remaining entry that ranks at least as high as the removed key is treated as
                // what is shown, so nothing is re-posted.
                newHighest != null && priorityOf(priorityAndId) <= priorityOf(newHighest.key) -> {
                    logger.log {"$priorityAndId: stopForeground: notification was not the highest priority notification"}
                }
                newHighest == null -> {
                    logger.log {"$priorityAndId: stopForeground: it was the final notification"}
                    // No entries remain, so the service leaves the foreground state with
                    // SessionDetails.Remove.
                    service.stopForegroundCompat(details = SessionDetails.Remove)
                }
                else -> {
                    logger.log {"$priorityAndId: stopForeground: it was not the final notification"}
                    updateNotification(newHighest.value)
                }
            }
        }
    }

    private val logger by injectFromApp(service) { controller.createLogger("ForegroundNotificationManager") }

    private val notificationStore by injectFromApp(service) { dispatchers }

    private fun updateNotification(notification:Notification) {
        service.notificationManager().notifyIfPermitted(
                context = service,
                id = foregroundNotificationId.notificationId(),
                notification = notification).onFailure {
                // Posting failures are recorded with Crashlytics instead of being thrown, so
                // callers carry on.
                FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    companion object
}
