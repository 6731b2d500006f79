/*
 * Posts and cancels one auto-cancelling notification whose title, text and tap action come from
 * the accessibility string resources and ClickActionProvider.accessibilityIntent. show and cancel
 * use the same notificationId, so cancel removes what show posted. The channel id, group and
 * priority come from the AskForAccessibilityService type and are resolved through the localizer.
 */
package app.service.notification;

import app.android.ext.ContextUtilsKt;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.content.Context;

import app.config.StringResourceIds;
import app.config.DrawableIconIds;
import app.config.DrawableResourceIds;

import localizer.Localizer;
import localizer.LocalizerKt;

import app.notification.ForegroundServiceType;
import app.notification.NotificationChannelType;
import app.locator.ClickActionProvider;

public final class AccessibilityNotification
{
    public final Localizer localizer;
    public final NotificationManagerCompat notificationManager;
    public final ClickActionProvider pendingIntentFactory;
    public final ForegroundServiceType channel = ForegroundServiceType.AskForAccessibilityService;
    /**
     * This id is used by both show and cancel.
     */
    public final int notificationId = NotificationChannelType.RequestAccessibilityServicePermissionNotification.notificationId();

    public AccessibilityNotification(
            Localizer defaultLocalizer,
            NotificationManagerCompat notificationManagerCompat,
            ClickActionProvider pendingIntentFactory)
    {
        super();
        this.localizer = defaultLocalizer;
        this.notificationManager = notificationManagerCompat;
        this.pendingIntentFactory = pendingIntentFactory;
    }

    public final void cancel()
    {
        notificationManager.cancel(notificationId);
    }

    public final void show(
            final Context context)
    {
        // The channel id is built with the same channelId(localizer) call that
        // NotificationChannelManager.syncChannels uses to create channels, so the two match.
        Notification notification = new NotificationCompat.Builder(
                context,
                channel.channelId(localizer))
                .setGroup(channel.title(localizer))
                .setSmallIcon(DrawableIconIds.appIcon)
                .setColor(ContextUtilsKt.getColorCompat(context.getApplicationContext(), DrawableResourceIds.accentColor))
                .setPriority(channel.priority())
                .setAutoCancel(true)
                .setContentTitle(LocalizerKt.format(localizer, StringResourceIds.accessibilityText))
                .setContentText(LocalizerKt.format(localizer, StringResourceIds.accessibilitySubText))
                .setContentIntent(pendingIntentFactory.accessibilityIntent())
                .build();
        // Posting again under the same id replaces the earlier notification instead of adding a
        // second one.
        ContextUtilsKt.notifyIfPermitted(notificationManager, context, notificationId, notification);
    }
}
