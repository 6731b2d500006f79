package app.binding;

import android.app.PendingIntent;
import android.content.Context;

import app.intent.IntentFlags;

import l2.LogEntry;

import x2.IntentTarget;

/**
 * Builds PendingIntents for intent targets, and actions for log entries.
 */
public interface PendingIntentFactory {
    PendingIntent createIntent(Context context, IntentTarget intentTarget, IntentFlags intentFlags);

    Object buildAction(Context context, LogEntry logEntry);
}
