package app.service.notification;

import app.android.ext.ContextUtilsKt;

import J.l_2;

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
import app.notification.ClickActionProvider;

/**
 * Holds the foreground notification for the dimmer service. It is produced by the lambda given to
 * lazyNotification and read through getNotification.
 */
public final class DimmerNotification
{
    public final ForegroundServiceType channel = ForegroundServiceType.TurnOnDimmerOnLowSystemBrightnessService;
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
        this.lazyNotification = LazyKt.lazy(() ->
        {
            // This local shadows the field. Channel info comes from NotificationChannelType, while
            // id, title and priority come from this.channel.
            ChannelInfo channel = NotificationChannelType.TurnOnDimmerOnLowSystemBrightnessService.channelInfo();
            String channelId = this.channel.channelId(defaultLocalizer);
            Notification notification = new l_2.e_2(application, channelId)
                    .u(this.channel.title(defaultLocalizer))
                    .z(DrawableIconIds.appIcon)
                    .q(application.getString(StringResourceIds.dimmerText))
                    .A(new l_2.c_2().q(application.getString(StringResourceIds.dimmerBigText)))
                    .m(ContextUtilsKt.getColorCompat(application, android.R.color.black))
                    .n(true)
                    .y(this.channel.priority())
                    .o(pendingIntentFactory.dimmerIntent())
                    .b();
            return new ForegroundNotification(channel, notification);
        });
    }
}
