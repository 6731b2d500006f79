/*
 * Turns the list's chosen string into a ShakeToRestorePersister value, stores it and shows the
 * chosen entry label as the summary.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.ListPreference
import androidx.preference.Preference
import com.github.aldano.screenfilter.app.android.persist.ShakeToRestorePersister

internal class ShakeToRestoreChangeListener(
    private val owner:MainPreferencesFragment.Created,
    private val prefShakeToRestore:ListPreference
) : Preference.OnPreferenceChangeListener
{
    override fun onPreferenceChange(preference:Preference, newValue:Any):Boolean
    {
        newValue as String
        // The string must parse as an Int that fromPersistedValue recognises; toInt throws on
        // non-numbers, and !! throws when it returns null.
        val value = ShakeToRestorePersister.Value.fromPersistedValue(newValue.toInt())!!
        ShakeToRestorePersister[owner.context] = value
        val selectedIndex = prefShakeToRestore.findIndexOfValue(newValue)
        prefShakeToRestore.summary = prefShakeToRestore.entries[selectedIndex]
        // Returning false stops the ListPreference from storing the value itself, so the persister
        // holds the only copy.
        return false
    }
}
