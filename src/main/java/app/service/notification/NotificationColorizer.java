/*
 * Picks a notification color scheme by platform API level and applies it to a
 * NotificationCompat.Builder, returning that builder so callers can keep chaining.
 * applyNotificationColor checks its arguments and hands off to applyColorByVersion. From API 26
 * (O) it uses applyColorized, which gives a black, colorized background. Below that it uses
 * applyLegacyColor, which only tints with the app's tint color resource. Both paths set a
 * DecoratedCustomViewStyle. The class keeps no state and is used through the shared instance.
 */
package app.service.notification;

import app.android.ext.ContextUtilsKt;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.internal.Intrinsics;

import app.config.DrawableResourceIds;

/**
 * applies to {@link NotificationCompat.Builder} the appropriate coloring according to the android
 * version.
 */
public final class NotificationColorizer {
    public static final NotificationColorizer instance = new NotificationColorizer();

    public final NotificationCompat.Builder applyNotificationColor(
        NotificationCompat.Builder builder, Context context) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        return applyColorByVersion(builder, context);
    }

    public final NotificationCompat.Builder applyLegacyColor(
        NotificationCompat.Builder builder, Context context) {
        return builder
            .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
            .setColor(
                ContextUtilsKt.getColorCompat(
                    context.getApplicationContext(),
                    DrawableResourceIds.tintColor));
    }

    public final NotificationCompat.Builder applyColorized(
        NotificationCompat.Builder builder, Context context) {
        return builder
            .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
            .setColor(
                ContextUtilsKt.getColorCompat(
                    context.getApplicationContext(),
                    android.R.color.black))
            .setColorized(true);
    }

    public final NotificationCompat.Builder applyColorByVersion(
        NotificationCompat.Builder builder, Context context) {
        // Colorized notifications are only honored from API 26, so older devices fall back to a
        // plain accent tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return applyColorized(builder, context);
        }
        return applyLegacyColor(builder, context);
    }
}
