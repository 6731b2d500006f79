package app.service.notification;

import app.android.ext.ContextUtilsKt;

import J.l_2;
import J.o_2;

import android.app.Notification;
import android.content.Context;

import app.config.StringResourceIds;
import app.config.DrawableIconIds;
import app.config.DrawableResourceIds;
import app.config.AppUtilsKt;

import localizer.Localizer;
import localizer.LocalizerKt;

import app.notification.ForegroundServiceType;
import app.notification.NotificationChannelType;
import app.notification.ClickActionProvider;

/**
 * Posts and cancels the accessibility prompt under one fixed id, so cancel removes what show
 * posted.
 */
public final class AccessibilityNotification
{
    public final Localizer localizer;
    public final o_2 notificationManager;
    public final ClickActionProvider pendingIntentFactory;
    public final ForegroundServiceType channel = ForegroundServiceType.AskForAccessibilityService;
    public final int notificationId = NotificationChannelType.RequestAccessibilityServicePermissionNotification.notificationId();

    public AccessibilityNotification(
            Localizer defaultLocalizer,
            o_2 notificationManagerCompat,
            ClickActionProvider pendingIntentFactory)
    {
        super();
        this.localizer = defaultLocalizer;
        this.notificationManager = notificationManagerCompat;
        this.pendingIntentFactory = pendingIntentFactory;
    }

    public final void cancel()
    {
        notificationManager.b(notificationId);
    }

    public final void show(
            final Context context)
    {
        Notification notification = new l_2.e_2(
                context,
                channel.channelId(localizer))
                .u(channel.title(localizer))
                .z(DrawableIconIds.appIcon)
                .m(ContextUtilsKt.getColorCompat(AppUtilsKt.getApp(context), DrawableResourceIds.accentColor))
                .y(channel.priority())
                .k(true)
                .q(LocalizerKt.format(localizer, StringResourceIds.accessibilityText))
                .p(LocalizerKt.format(localizer, StringResourceIds.accessibilitySubText))
                .o(pendingIntentFactory.accessibilityIntent())
                .b();
        // Posting with the same notificationId replaces an earlier prompt instead of adding one.
        ContextUtilsKt.notifyIfPermitted(notificationManager, context, notificationId, notification);
    }
}
