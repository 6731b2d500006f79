/*
 * Declares how the app builds a PendingIntent for a ShortcutAppEvent with given IntentFlags, and
 * an action object from a Context and a Logger.
 */
package app.binding;

import android.app.PendingIntent;
import android.content.Context;

import app.intent.IntentFlags;

import app.logging.Logger;

import shortcuts.ShortcutAppEvent;

public interface PendingIntentFactory {
    PendingIntent createIntent(Context context, ShortcutAppEvent intentTarget, IntentFlags intentFlags);

    Object buildAction(Context context, Logger logEntry);
}
