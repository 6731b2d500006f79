/*
 * On first access, builds the dimmer foreground-service notification and pairs it with its
 * ChannelInfo; getNotification returns the same ForegroundNotification every time after that.
 * Nothing is posted here, so the caller decides what to do with the result. The notification uses
 * big-text style and a colorized black background.
 */
package app.service.notification;

import app.android.ext.ContextUtilsKt;

import androidx.core.app.NotificationCompat;

import app.service.ChannelInfo;
import app.service.ForegroundNotification;

import android.app.Application;
import android.app.Notification;

import app.config.StringResourceIds;
import app.config.DrawableIconIds;

import kotlin.Lazy;
import kotlin.LazyKt;

import localizer.Localizer;

import app.notification.ForegroundServiceType;
import app.notification.NotificationChannelType;
import app.locator.ClickActionProvider;

public final class DimmerNotification
{
    public final ForegroundServiceType channel = ForegroundServiceType.TurnOnDimmerOnLowSystemBrightnessService;
    /**
     * Untyped Kotlin Lazy, so getNotification casts its value. Kotlin's default lazy is
     * synchronized, so the notification is built once even if the first calls overlap.
     */
    public final Lazy lazyNotification;
    public final ForegroundNotification getNotification()
    {
        return (ForegroundNotification) lazyNotification.getValue();
    }

    public DimmerNotification(
            Application application,
            Localizer defaultLocalizer,
            ClickActionProvider pendingIntentFactory)
    {
        // The constructor only captures its arguments; nothing is built until getNotification is
        // first called.
        this.lazyNotification = LazyKt.lazy(() ->
        {
            // This local shadows the field. Channel info comes from NotificationChannelType, while
            // id, group and priority come from this.channel.
            ChannelInfo channel = NotificationChannelType.TurnOnDimmerOnLowSystemBrightnessService.getChannelInfo();
            String channelId = this.channel.channelId(defaultLocalizer);
            // The title and expanded text come from application.getString, while the channel id
            // and group are resolved through defaultLocalizer.
            Notification notification = new NotificationCompat.Builder(application, channelId)
                    .setGroup(this.channel.title(defaultLocalizer))
                    .setSmallIcon(DrawableIconIds.appIcon)
                    .setContentTitle(application.getString(StringResourceIds.dimmerText))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(application.getString(StringResourceIds.dimmerBigText)))
                    .setColor(ContextUtilsKt.getColorCompat(application, android.R.color.black))
                    .setColorized(true)
                    .setPriority(this.channel.priority())
                    .setContentIntent(pendingIntentFactory.getContentIntent())
                    .build();
            // Each call to the lambda pairs the channel info with the notification it built.
            return new ForegroundNotification(channel, notification);
        });
    }
}
