/*
 * Defines how the alarm-permission notification is posted, plus a singleton factory, exposed as
 * Companion, that null-checks its three arguments and returns an AlarmPermissionNotifierImpl.
 * Callers get an instance through Companion.create and then call showAlarmPermissionNotification.
 */
package app.service.notification;

import scheduler.DimmerToggle;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import localizer.Localizer;

import androidx.core.app.NotificationManagerCompat;

import app.notification.AlarmSettingsIntentFactory;

public interface AlarmPermissionNotifier
{
    Factory Companion = Factory.INSTANCE;

    final class Factory
    {
        public static final Factory INSTANCE = new Factory();

        /**
         * A null argument throws here, before any notifier is built.
         */
        public final AlarmPermissionNotifier create(Application application, Localizer defaultLocalizer, NotificationManagerCompat notificationManager)
        {
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(defaultLocalizer, "defaultLocalizer");
            Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
            return new AlarmPermissionNotifierImpl(application, defaultLocalizer, notificationManager);
        }
    }

    /**
     * enableDisable picks the content text, and the factory supplies the tap action.
     */
    public void showAlarmPermissionNotification(DimmerToggle.EnableDisable enableDisable, AlarmSettingsIntentFactory openAlarmPermissionSettingsPendingIntentFactory);
}
