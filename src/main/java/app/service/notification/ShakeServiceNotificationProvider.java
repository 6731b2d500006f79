/*
 * Builds the foreground notification for the shake service and pairs it with its channel
 * information. The build runs once, on the first getNotification call. The constructor stores a
 * lazy value whose lambda captures the application, localizer, click-action provider and the
 * provider itself. The static buildNotification reads the channel id, priority and foreground
 * behavior from the provider's type field. Color is set directly rather than through
 * NotificationColorizer, so the notification is colorized black on every API level.
 */
package app.service.notification;

import app.android.ext.ContextUtilsKt;

import app.service.ChannelInfo;
import app.service.ForegroundNotification;

import app.config.DrawableIconIds;
import app.config.StringResourceIds;

import localizer.Localizer;

import android.app.Application;
import android.app.Notification;

import androidx.core.app.NotificationCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.locator.ClickActionProvider;
import app.notification.ForegroundServiceType;
import app.notification.NotificationChannelType;

/**
 * provides the notification to display for the shake service.
 */
public final class ShakeServiceNotificationProvider {
    /**
     * Kotlin's lazy defers building until the first getValue call, and later calls return the same
     * ForegroundNotification instance.
     */
    public final Lazy<ForegroundNotification> notification;

    /**
     * Set by the field initializer, so it is in place before the constructor creates the lazy
     * value that later reads it through the provider.
     */
    public final ForegroundServiceType type = ForegroundServiceType.ShakeToEnableScreenDimmerService;

    public ShakeServiceNotificationProvider(
        Application application,
        Localizer defaultLocalizer,
        ClickActionProvider pendingIntentFactory) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(defaultLocalizer, "defaultLocalizer");
        Intrinsics.checkNotNullParameter(pendingIntentFactory, "pendingIntentFactory");
        // Passing this lets the static builder read type. Nothing is built until getNotification
        // is called.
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
        ShakeServiceNotificationProvider provider,
        Localizer defaultLocalizer, ClickActionProvider clickActionProvider) {
        // Channel info comes from NotificationChannelType, while the channel id given to the
        // builder comes from the service type.
        final ChannelInfo channel = NotificationChannelType.ShakeToEnableScreenDimmerService.getChannelInfo();
        final String channelId = provider.type.channelId(defaultLocalizer);
        // Title and big text are read from app string resources, not the localizer. Only the
        // channel id goes through defaultLocalizer.
        final Notification notification = new NotificationCompat.Builder(application, channelId)
            .setPriority(provider.type.priority())
            .setSmallIcon(DrawableIconIds.notificationIcon)
            .setContentTitle(application.getString(StringResourceIds.title))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(
                application.getString(StringResourceIds.bigText)))
            .setColor(
                ContextUtilsKt.getColorCompat(
                    application,
                    android.R.color.black))
            .setColorized(true)
            .setForegroundServiceBehavior(provider.type.getForegroundServiceBehavior())
            .setContentIntent(clickActionProvider.getContentIntent())
            .build();
        // The channel info is returned with the notification, presumably so the caller can
        // register the channel before posting.
        return new ForegroundNotification(
            channel,
            notification);
    }
}
