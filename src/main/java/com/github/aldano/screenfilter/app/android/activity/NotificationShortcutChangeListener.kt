/*
 * Stores a new notification-shortcut choice: the selected entry value, a numeric string, becomes a
 * NotificationShortcutPersister.Value, and the list's summary is set to the matching display
 * entry.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.ListPreference
import androidx.preference.Preference

import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister

class NotificationShortcutChangeListener(
    private val created:CreatedPreferences,
    private val notificationShortcutPref:ListPreference,
):Preference.OnPreferenceChangeListener
{
    override fun onPreferenceChange(preference:Preference,newValue:Any):Boolean
    {
        val newValueString = newValue as String
        // toInt throws on a non-numeric string, and the !! throws when no Value maps to the
        // number.
        val value = NotificationShortcutPersister.Value.fromPersistedValue(newValueString.toInt())!!
        NotificationShortcutPersister.set(created.fragment.context,value)
        val index = notificationShortcutPref.findIndexOfValue(newValueString)
        notificationShortcutPref.summary = notificationShortcutPref.entries[index]
        // Returns true, unlike the checkbox listeners, so the list keeps the chosen value.
        return true
    }
}
