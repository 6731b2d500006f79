/*
 * Describes the app's notification channels by string resource ids and Android constants, and
 * turns the ids into text only when a caller passes a Localizer. The three prompt channels use
 * default importance. The low-brightness and shake service channels use low importance and
 * immediate foreground display. The short-service and shortcut-off channels use minimal
 * importance.
 */
package app.notification

import android.app.NotificationManager
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.github.aldano.screenfilter.app.android.R
import localizer.Localizer
import localizer.LocalizerKt

/**
 * One notification channel per value: its id, name and description, and the title, priority and
 * foreground-service behaviour of the notifications posted on it.
 */
enum class ForegroundServiceType(
    @StringRes private val channelIdRes: Int,
    @StringRes private val channelNameRes: Int,
    @StringRes private val descriptionRes: Int,
    @StringRes private val titleRes: Int,
    private val channelImportance: Int,
    private val notificationPriority: Int,
    val foregroundServiceBehavior: Int)
{
    /**
     * Default importance and priority let the notification make a sound and show in the status
     * bar; the two prompt channels below use the same values.
     */
    AskForAccessibilityService(
        R.string.notification_channel_ask_for_accessibility_service_id,
        R.string.notification_channel_ask_for_accessibility_service_name,
        R.string.notification_channel_ask_for_accessibility_service_description,
        R.string.notification_ask_for_accessibility_service_title,
        NotificationManager.IMPORTANCE_DEFAULT,
        NotificationCompat.PRIORITY_DEFAULT,
        NotificationCompat.FOREGROUND_SERVICE_DEFAULT),
    AskForAlarmPermission(
        R.string.notification_channel_ask_for_alarm_permission_id,
        R.string.notification_channel_ask_for_alarm_permission_name,
        R.string.notification_channel_ask_for_alarm_permission_description,
        R.string.notification_ask_for_alarm_permission_title,
        NotificationManager.IMPORTANCE_DEFAULT,
        NotificationCompat.PRIORITY_DEFAULT,
        NotificationCompat.FOREGROUND_SERVICE_DEFAULT),
    AskForMoney(
        R.string.notification_channel_ask_for_money_id,
        R.string.notification_channel_ask_for_money_name,
        R.string.notification_channel_ask_for_money_description,
        R.string.notification_ask_for_money_title,
        NotificationManager.IMPORTANCE_DEFAULT,
        NotificationCompat.PRIORITY_DEFAULT,
        NotificationCompat.FOREGROUND_SERVICE_DEFAULT),
    /**
     * Low importance keeps it silent, and FOREGROUND_SERVICE_IMMEDIATE shows a service's
     * notification as soon as the service starts instead of letting the system delay it.
     */
    TurnOnDimmerOnLowSystemBrightnessService(
        R.string.notification_channel_low_brightness_service_id,
        R.string.notification_channel_low_brightness_service_name,
        R.string.notification_channel_low_brightness_service_description,
        R.string.notification_low_brightness_service_title,
        NotificationManager.IMPORTANCE_LOW,
        NotificationCompat.PRIORITY_LOW,
        NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE),
    /**
     * Same importance, priority and foreground behaviour as the low-brightness channel.
     */
    ShakeToEnableScreenDimmerService(
        R.string.notification_channel_shake_service_id,
        R.string.notification_channel_shake_service_name,
        R.string.notification_channel_shake_service_description,
        R.string.notification_shake_service_title,
        NotificationManager.IMPORTANCE_LOW,
        NotificationCompat.PRIORITY_LOW,
        NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE),
    /**
     * Minimal importance keeps it in the lower part of the notification shade with no status-bar
     * icon, and FOREGROUND_SERVICE_DEFERRED lets the system wait a short time before showing a
     * service's notification.
     */
    ShortForegroundService(
        R.string.notification_channel_short_service_id,
        R.string.notification_channel_short_service_name,
        R.string.notification_channel_short_service_description,
        R.string.notification_short_service_title,
        NotificationManager.IMPORTANCE_MIN,
        NotificationCompat.PRIORITY_MIN,
        NotificationCompat.FOREGROUND_SERVICE_DEFERRED),
    /**
     * Low importance with default foreground behaviour, so the system decides whether to delay the
     * notification when a service posts it.
     */
    ShortcutAppOn(
        R.string.notification_channel_shortcut_on_id,
        R.string.notification_channel_shortcut_on_name,
        R.string.notification_channel_shortcut_on_description,
        R.string.notification_shortcut_on_title,
        NotificationManager.IMPORTANCE_LOW,
        NotificationCompat.PRIORITY_LOW,
        NotificationCompat.FOREGROUND_SERVICE_DEFAULT),
    /**
     * Unlike the on state, the off state uses minimal importance, so it stays out of the status
     * bar.
     */
    ShortcutAppOff(
        R.string.notification_channel_shortcut_off_id,
        R.string.notification_channel_shortcut_off_name,
        R.string.notification_channel_shortcut_off_description,
        R.string.notification_shortcut_off_title,
        NotificationManager.IMPORTANCE_MIN,
        NotificationCompat.PRIORITY_MIN,
        NotificationCompat.FOREGROUND_SERVICE_DEFAULT),
    ;

    /**
     * The id is read from a string resource, so changing that string's text moves notifications to
     * a channel with a different id, and settings the user made for the old id do not carry over.
     */
    fun channelId(localizer: Localizer): String = LocalizerKt.format(localizer, channelIdRes).toString()

    /**
     * Kept as a CharSequence, unlike the other texts, which are converted to String.
     */
    fun channelName(localizer: Localizer): CharSequence = LocalizerKt.format(localizer, channelNameRes)

    fun description(localizer: Localizer): String = LocalizerKt.format(localizer, descriptionRes).toString()

    /**
     * The title also serves as groupKey, so two channels whose titles read the same would share
     * one notification group.
     */
    fun title(localizer: Localizer): String = LocalizerKt.format(localizer, titleRes).toString()

    /** The group of the notifications posted on this channel, named by its title. */
    fun groupKey(localizer: Localizer): String = title(localizer)

    /** The channel's importance, which decides placement from Android O on. */
    fun importance(): Int = channelImportance

    /** The notification's priority, which decides placement before Android O. */
    fun priority(): Int = notificationPriority
}
