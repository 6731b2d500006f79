/*
 * Posts or removes a notification depending on an Action. RateApp and BuyApp build notifications
 * with the rate or buy text and intent. Dismiss builds nothing, and show then cancels under the
 * same id. show depends on buildNotification returning null only for Dismiss; a null argument or
 * any other Action subclass throws NoWhenBranchMatchedException. The Action subclasses are
 * serializable values that carry a UnitSetting and compare equal by type and unit.
 */
package app.service.notification;

import app.android.ext.ContextUtilsKt;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import app.config.StringResourceIds;
import app.config.DrawableIconIds;
import app.config.DrawableResourceIds;

import app.settings.UnitSetting;

import localizer.Localizer;
import localizer.LocalizerKt;

import kotlin.NoWhenBranchMatchedException;

import app.notification.ForegroundServiceType;
import app.notification.NotificationChannelType;
import app.locator.ClickActionProvider;

public final class MoneyNotification
{
    public final Localizer localizer;
    public final NotificationManagerCompat notificationManager;
    public final ClickActionProvider pendingIntentFactory;
    public final ForegroundServiceType channel = ForegroundServiceType.AskForMoney;
    /**
     * The type is stored, and its id is read again on each show.
     */
    public final NotificationChannelType notificationId = NotificationChannelType.BegForMoneyNotification;

    public MoneyNotification(
            Localizer defaultLocalizer,
            NotificationManagerCompat notificationManager,
            ClickActionProvider pendingIntentFactory)
    {
        super();
        this.localizer = defaultLocalizer;
        this.notificationManager = notificationManager;
        this.pendingIntentFactory = pendingIntentFactory;
    }

    public final void show(
            final Context context,
            Action params)
    {
        // A null notification means dismissal, which leads to the cancel branch.
        Notification notification = buildNotification(context, params);
        if (notification != null)
        {
            // Posting under the fixed id replaces any earlier rate or buy notification.
            ContextUtilsKt.notifyIfPermitted(notificationManager, context, notificationId.notificationId(), notification);
        }
        else
        {
            // Cancelling the same id removes whatever rate or buy notification is showing.
            notificationManager.cancel(notificationId.notificationId());
        }
    }

    public final Notification buildNotification(
            final Context context,
            final Action params)
    {
        // Settings shared by every branch are applied before the Action is checked.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context,
                channel.channelId(localizer))
                .setGroup(channel.title(localizer))
                .setSmallIcon(DrawableIconIds.appIcon)
                .setColor(ContextUtilsKt.getColorCompat(context.getApplicationContext(), DrawableResourceIds.accentColor))
                .setPriority(channel.priority())
                .setAutoCancel(true);
        // Throws if the builder chain returned null, which keeps typedParams non-null.
        Intrinsics.checkNotNullExpressionValue(builder, "setAutoCancel(...)");
        NotificationCompat.Builder typedParams = builder;
        Object result;
        // The checks can run in any order because the three subclasses are separate final classes;
        // only the subclass matters, and unit is not read.
        if ((params instanceof Action.RateApp))
        {
            result = typedParams
                    .setContentIntent(pendingIntentFactory.rateAppIntent())
                    .setContentTitle(LocalizerKt.format(localizer, StringResourceIds.rateAppText))
                    .setContentText(LocalizerKt.format(localizer, StringResourceIds.rateAppSubText))
                    .build();
        }
        else if ((params instanceof Action.BuyApp))
        {
            result = typedParams
                    .setContentIntent(pendingIntentFactory.buyAppIntent())
                    .setContentTitle(LocalizerKt.format(localizer, StringResourceIds.buyAppText))
                    .setContentText(LocalizerKt.format(localizer, StringResourceIds.buyAppSubText))
                    .build();
        }
        else
        {
            // A null params fails every instanceof check and ends up here, throwing like an
            // unknown subclass.
            if (!(params instanceof Action.Dismiss))
            {
                throw new NoWhenBranchMatchedException();
            }
            result = null;
        }
        // Casting null is allowed, so Dismiss returns null to show.
        return (Notification) result;
    }

    /**
     * Action has a public constructor, so subclasses other than these three can exist, and
     * buildNotification rejects them.
     */
    public static abstract class Action implements Serializable
    {
        public Action()
        {
        }

        public static final class BuyApp extends Action
        {
            /**
             * The unit is required; the constructor rejects null.
             */
            public final UnitSetting unit;

            public BuyApp(UnitSetting unit)
            {
                super();
                Intrinsics.checkNotNullParameter(unit, "unit");
                this.unit = unit;
            }

            /**
             * Equal only to another BuyApp with an equal unit; a RateApp or Dismiss with the same
             * unit is not equal.
             */
            @Override
            public boolean equals(Object other)
            {
                if (this == other)
                    return true;
                if (!(other instanceof BuyApp))
                    return false;
                BuyApp buyApp = (BuyApp) other;
                if (!Intrinsics.areEqual(this.unit, buyApp.unit))
                    return false;
                return true;
            }

            @Override
            public int hashCode()
            {
                // The hash depends only on unit, which matches equals; different subclasses with
                // the same unit share a hash but still compare unequal.
                return unit.hashCode();
            }

            @Override
            public String toString()
            {
                return "BuyApp(unit=" + this.unit + ")";
            }
        }

        /**
         * Dismiss carries a unit like the others, but it makes show cancel instead of posting.
         */
        public static final class Dismiss extends Action
        {
            public final UnitSetting unit;

            public Dismiss(UnitSetting unit)
            {
                super();
                Intrinsics.checkNotNullParameter(unit, "unit");
                this.unit = unit;
            }

            /**
             * Uses the same type-and-unit equality rule as BuyApp.
             */
            @Override
            public boolean equals(Object other)
            {
                if (this == other)
                    return true;
                if (!(other instanceof Dismiss))
                    return false;
                Dismiss dismiss = (Dismiss) other;
                if (!Intrinsics.areEqual(this.unit, dismiss.unit))
                    return false;
                return true;
            }

            @Override
            public int hashCode()
            {
                return unit.hashCode();
            }

            @Override
            public String toString()
            {
                return "Dismiss(unit=" + this.unit + ")";
            }
        }

        /**
         * RateApp selects the rate-app intent and text in buildNotification.
         */
        public static final class RateApp extends Action
        {
            public final UnitSetting unit;

            public RateApp(UnitSetting unit)
            {
                super();
                Intrinsics.checkNotNullParameter(unit, "unit");
                this.unit = unit;
            }

            @Override
            public boolean equals(Object other)
            {
                if (this == other)
                    return true;
                if (!(other instanceof RateApp))
                    return false;
                RateApp rateApp = (RateApp) other;
                if (!Intrinsics.areEqual(this.unit, rateApp.unit))
                    return false;
                return true;
            }

            @Override
            public int hashCode()
            {
                return unit.hashCode();
            }

            @Override
            public String toString()
            {
                return "RateApp(unit=" + this.unit + ")";
            }
        }
    }
}
