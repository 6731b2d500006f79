/*
 * Wraps the NotificationChannel constructor in a static helper; syncChannels calls it only after
 * checking for API level 26 or higher.
 */
package app.service.notification;

import android.app.NotificationChannel;

public abstract class NotificationChannels
{
    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance)
    {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
