/*
 * Builds and posts the alarm-permission notification. Channel, group and priority come from
 * AskForAlarmPermission, and text is resolved through the localizer. The ENABLE or DISABLE value
 * changes only the content text, and the tap action is created from the supplied factory on each
 * call. Every call posts under the same id, so a new call replaces the one already shown.
 */
package app.service.notification;

import scheduler.DimmerToggle;
import app.android.ext.ContextUtilsKt;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Application;
import android.app.Notification;

import kotlin.jvm.internal.Intrinsics;

import app.config.StringResourceIds;
import app.config.DrawableIconIds;
import app.config.DrawableResourceIds;

import localizer.Localizer;
import localizer.LocalizerKt;

import kotlin.NoWhenBranchMatchedException;

import app.notification.ForegroundServiceType;
import app.notification.NotificationChannelType;
import app.notification.AlarmSettingsIntentFactory;

public final class AlarmPermissionNotifierImpl implements AlarmPermissionNotifier
{
    public final Application application;
    public final Localizer localizer;
    public final NotificationManagerCompat notificationManager;

    public AlarmPermissionNotifierImpl(
            Application application,
            Localizer localizer,
            NotificationManagerCompat notificationManager)
    {
        // Each dependency is null-checked once here, so the show method uses the fields without
        // further checks.
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(localizer, "defaultLocalizer");
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        this.application = application;
        this.localizer = localizer;
        this.notificationManager = notificationManager;
    }

    @Override
    public void showAlarmPermissionNotification(
            DimmerToggle.EnableDisable enableDisable,
            AlarmSettingsIntentFactory openAlarmPermissionSettingsPendingIntentFactory)
    {
        // Both arguments are checked before any switch or building takes place.
        Intrinsics.checkNotNullParameter(enableDisable, "enableDisable");
        Intrinsics.checkNotNullParameter(openAlarmPermissionSettingsPendingIntentFactory, "openAlarmPermissionSettingsPendingIntentFactory");
        int subText;
        // Only the content text differs between enabling and disabling. Any other state throws.
        switch (enableDisable)
        {
        case ENABLE:
            subText = StringResourceIds.enableAlarmPermissionSubText;
            break;
        case DISABLE:
            subText = StringResourceIds.disableAlarmPermissionSubText;
            break;
        default:
            throw new NoWhenBranchMatchedException();
        }
        // Id, group and priority come from AskForAlarmPermission.
        ForegroundServiceType channel = ForegroundServiceType.AskForAlarmPermission;
        // The channel id comes from the same channelId(localizer) call that syncChannels uses to
        // create the channel.
        Notification notification = new NotificationCompat.Builder(application, channel.channelId(localizer))
                .setGroup(channel.title(localizer))
                .setSmallIcon(DrawableIconIds.appIcon)
                .setColor(ContextUtilsKt.getColorCompat(application, DrawableResourceIds.accentColor))
                .setPriority(channel.priority())
                .setAutoCancel(true)
                .setContentIntent(openAlarmPermissionSettingsPendingIntentFactory.create())
                .setContentTitle(LocalizerKt.format(localizer, StringResourceIds.alarmPermissionText))
                .setContentText(LocalizerKt.format(localizer, subText))
                .build();
        // The id is fixed for this notification type, so ENABLE and DISABLE notifications replace
        // each other instead of piling up.
        int notificationId = NotificationChannelType.RequestAlarmPermissionNotification.notificationId();
        ContextUtilsKt.notifyIfPermitted(notificationManager, application, notificationId, notification);
    }
}
