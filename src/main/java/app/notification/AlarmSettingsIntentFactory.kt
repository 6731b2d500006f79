package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.android.ext.packageUri

/**
 * Builds the PendingIntent that opens the system screen where the user allows the app to
 * schedule exact alarms.
 */
class AlarmSettingsIntentFactory(private val context: Context)
{
    fun create(): PendingIntent = PendingIntent.getActivity(
        context,
        REQUEST_CODE,
        Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", context.packageUri()),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    companion object
    {
        private const val REQUEST_CODE = 100
    }
}
