/*
 * Keeps the system notification channels matched to ForegroundServiceType.
 * createNotificationManager gets the application's manager, resolves a Localizer through
 * injection, syncs the channels and returns the manager. syncChannels creates or updates one
 * channel per type with a localized id, name and description, then deletes every existing channel
 * whose id is not among them. deleteChannelSafely reports two known platform refusals and lets the
 * sync go on; any other failure is rethrown.
 */
package app.service.notification;

import app.android.ext.ContextUtilsKt;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.di2.Injection;

import app.binding.ExceptionReporter;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import kotlin.Lazy;

import localizer.Localizer;

import androidx.core.app.NotificationManagerCompat;

import app.notification.ForegroundServiceType;

import com.github.aldano.screenfilter.app.android.service.ServiceComponent;

public final class NotificationChannelManager
{
    public static final NotificationChannelManager INSTANCE = new NotificationChannelManager();

    public final NotificationManagerCompat createNotificationManager(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        NotificationManagerCompat notificationManager = ContextUtilsKt.notificationManager(applicationContext);
        // Injected lazily, then forced at once by getLocalizer on the next line.
        Lazy localizer = Injection.lazyInject(context, given -> ((ServiceComponent) given).getLocalizer());
        NotificationChannelManager.INSTANCE.syncChannels(notificationManager, getLocalizer(localizer));
        return notificationManager;
    }

    public final boolean isDefaultChannelError(Throwable e)
    {
        // Only an IllegalArgumentException with exactly this message counts; a differently worded
        // message is rethrown by deleteChannelSafely.
        return (e instanceof IllegalArgumentException) && Intrinsics.areEqual(e.getMessage(), "Cannot delete default channel");
    }

    public final boolean isDeleteForbidden(Throwable e)
    {
        if (!(e instanceof SecurityException))
        {
            return false;
        }
        String msg = e.getMessage();
        if (msg == null)
        {
            return false;
        }
        // every fragment has to appear in the message
        List fragments = CollectionsKt.listOf(new String[]{"Not allowed to delete channel", "with a foreground service"});
        if (Objects.nonNull(fragments) && fragments.isEmpty())
        {
            return true;
        }
        Iterator iterator = fragments.iterator();
        while (iterator.hasNext())
        {
            // A case-sensitive substring check. For example, "Not allowed to delete channel x with
            // a foreground service" matches, but a message missing either fragment does not.
            if (!StringsKt.contains(msg, (String) iterator.next(), false))
            {
                return false;
            }
        }
        return true;
    }

    public final void syncChannels(NotificationManagerCompat manager, Localizer localizer)
    {
        // Notification channels exist only from API level 26, so on older systems there is nothing
        // to sync.
        if (Build.VERSION.SDK_INT < 26)
        {
            return;
        }
        ForegroundServiceType[] types = ForegroundServiceType.values();
        ArrayList<NotificationChannel> channels = new ArrayList<>(types.length);
        for (ForegroundServiceType type : types)
        {
            // Ids come from channelId(localizer), so an existing channel whose id this run does
            // not produce is treated as stale below and deleted.
            NotificationChannel channel = NotificationChannels.createChannel(type.channelId(localizer), type.channelName(localizer), type.importance());
            channel.setDescription(type.description(localizer));
            channels.add(channel);
        }
        ArrayList<String> expected = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels, 10));
        for (NotificationChannel channel : channels)
        {
            // Creating an id that already exists is allowed and updates its name and description.
            manager.createNotificationChannel(channel);
            expected.add(channel.getId());
        }
        // Read after creation, so the channels just made are in the list and are kept.
        Iterable existingChannels = manager.getNotificationChannels();
        Intrinsics.checkNotNullExpressionValue(existingChannels, "getNotificationChannels(...)");
        ArrayList<String> existingIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existingChannels, 10));
        for (NotificationChannel channel : (Iterable<NotificationChannel>) existingChannels)
        {
            existingIds.add(channel.getId());
        }
        ArrayList<String> staleChannels = new ArrayList<>();
        Iterator<String> iterator = existingIds.iterator();
        while (iterator.hasNext())
        {
            String element = iterator.next();
            // Any channel made outside this loop counts as stale, including the default channel,
            // which is why the "Cannot delete default channel" error is tolerated.
            boolean isStaleChannel = !expected.contains(element);
            if (isStaleChannel)
            {
                staleChannels.add(element);
            }
        }
        for (String string : staleChannels)
        {
            // A reported failure does not stop the loop, but a rethrown one ends the sync early.
            NotificationChannelManager.INSTANCE.deleteChannelSafely(manager, string);
        }
    }

    public final void deleteChannelSafely(NotificationManagerCompat manager, String channelId)
    {
        try
        {
            manager.deleteNotificationChannel(channelId);
        }
        catch (Throwable e)
        {
            if (NotificationChannelManager.INSTANCE.isDefaultChannelError(e))
            {
                // Reported and swallowed so the remaining stale channels are still processed.
                ExceptionReporter.report$default("channelId: " + channelId, e, false, 4, null);
            }
            else if (NotificationChannelManager.INSTANCE.isDeleteForbidden(e))
            {
                ExceptionReporter.report$default("channelId: " + channelId, e, false, 4, null);
            }
            else
            {
                // Any other failure propagates out of syncChannels and createNotificationManager.
                throw e;
            }
        }
    }

    public static final Localizer getLocalizer(Lazy lazy)
    {
        return ((Localizer) lazy.getValue());
    }
}
