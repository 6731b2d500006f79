package app.processaccess

import android.app.Application
import android.content.SharedPreferences
import app.core.PreferencesProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Whether the app reads which of its processes are active: a boolean in the preferences under
 * [KEY], on until it is set to false.
 */
object ProcessAccess
{
    const val KEY = "process_access_enabled"

    /**
     * Emits the current value, then each change of it, for as long as it is collected.
     */
    fun observeEnabled(application:Application,preferences:PreferencesProvider):Flow<Boolean> = callbackFlow {
        val sharedPreferences = preferences.get(application)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener {changed,key ->
            // A null key means the preferences were cleared.
            if (key == null || key == KEY) trySend(changed.getBoolean(KEY,true))
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        send(sharedPreferences.getBoolean(KEY,true))
        awaitClose {sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)}
    }
}
