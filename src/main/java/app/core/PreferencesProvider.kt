package app.core

import android.content.Context
import android.content.SharedPreferences
import app.android.ext.defaultPreferences

/**
 * Gives the [SharedPreferences] a reader takes its settings from, for a context.
 */
fun interface PreferencesProvider
{
    fun get(context:Context):SharedPreferences

    companion object
    {
        /**
         * The app's default shared preferences.
         */
        fun default():PreferencesProvider = PreferencesProvider {it.defaultPreferences()}
    }
}
