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
    // The accessibility service's foreground notification: the shortcut notification.
    ForegroundNotification(7),
    ;

    fun notificationId(): Int = id

    fun id(): Int = id

    val channelInfo: ChannelInfo
        get() = ChannelInfo(id)

    companion object
    {
        /** The shortcut notification is posted as [ForegroundNotification], under its id. */
        val ShortcutNotification get() = ForegroundNotification
    }
}
