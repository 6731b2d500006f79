/*
 * Builds the foreground notification for the short foreground service and pairs it with its
 * channel information. The build is deferred until the first getNotification call. Unlike the
 * shake provider, the title comes from the localizer, not string resources. Color is chosen per
 * API level through NotificationColorizer. The body is a custom RemoteViews layout, shown inside
 * the DecoratedCustomViewStyle that the colorizer sets.
 */
package app.service.notification;

import app.service.ChannelInfo;
import app.service.ForegroundNotification;

import app.config.DrawableIconIds;
import app.config.LayoutIds;

import localizer.Localizer;

import android.app.Application;
import android.app.Notification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.locator.ClickActionProvider;
import app.notification.ForegroundServiceType;
import app.notification.NotificationChannelType;

/**
 * provides the notification to display for the short service handler.
 */
public final class ShortServiceNotificationProvider {
    public final Lazy<ForegroundNotification> notification;

    public final ForegroundServiceType type;

    public ShortServiceNotificationProvider(
        Application application,
        Localizer defaultLocalizer,
        ClickActionProvider pendingIntentFactory) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(defaultLocalizer, "defaultLocalizer");
        Intrinsics.checkNotNullParameter(pendingIntentFactory, "pendingIntentFactory");

        // type is assigned in the constructor before the lazy value is created, and
        // buildNotification reads it through the provider when it runs.
        type = ForegroundServiceType.ShortForegroundService;
        notification = LazyKt.lazy(
            () -> buildNotification(
                application,
                this,
                defaultLocalizer,
                pendingIntentFactory));
    }

    public final ForegroundNotification getNotification() {
        return notification.getValue();
    }

    public static final ForegroundNotification buildNotification(
        Application application,
        ShortServiceNotificationProvider provider,
        Localizer defaultLocalizer, ClickActionProvider clickActionProvider) {
        final ChannelInfo channel = NotificationChannelType.ShortHandlerForegroundService.getChannelInfo();
        final String channelId = provider.type.channelId(defaultLocalizer);
        // The colorizer returns the same builder, so the later setters chain onto it. Its
        // DecoratedCustomViewStyle frames the custom content view set below.
        final Notification notification =
            NotificationColorizer.instance
                .applyNotificationColor(
                    new NotificationCompat.Builder(application, channelId)
                        .setPriority(provider.type.priority())
                        .setSmallIcon(DrawableIconIds.notificationIcon)
                        .setContentTitle(provider.type.title(defaultLocalizer)),
                    application)
                .setForegroundServiceBehavior(provider.type.getForegroundServiceBehavior())
                .setContentIntent(clickActionProvider.getContentIntent())
                .setContent(
                    new RemoteViews(
                        application.getPackageName(),
                        LayoutIds.shortcutLayout))
                .build();
        return new ForegroundNotification(
            channel,
            notification);
    }
}
