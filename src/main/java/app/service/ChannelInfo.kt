package app.service

/**
 * What a foreground service needs besides the notification itself: the id it is posted under.
 */
data class ChannelInfo(val notificationId: Int)
