package app.service

import android.app.Notification

/**
 * A built foreground-service notification together with the id it is posted under.
 */
data class ForegroundNotification(
    val channelInfo: ChannelInfo,
    val notification: Notification)
{
    fun notificationId(): Int = channelInfo.notificationId
}
