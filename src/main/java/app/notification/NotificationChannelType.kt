package app.notification

import app.service.ChannelInfo

/**
 * The app's notifications by the fixed id each is posted under, so posting one again replaces it.
 */
enum class NotificationChannelType(private val id: Int)
{
    RequestAccessibilityServicePermissionNotification(1),
    RequestAlarmPermissionNotification(2),
    BegForMoneyNotification(3),
    TurnOnDimmerOnLowSystemBrightnessService(4),
    ShakeToEnableScreenDimmerService(5),
    ShortHandlerForegroundService(6),
    ;

    fun notificationId(): Int = id

    val channelInfo: ChannelInfo
        get() = ChannelInfo(id)
}
