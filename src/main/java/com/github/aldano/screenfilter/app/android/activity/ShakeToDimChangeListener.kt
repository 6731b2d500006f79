/*
 * Handles a pick in the shake-to-dim list by storing it through the persister and showing the
 * picked entry's label as the summary.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.ListPreference
import androidx.preference.Preference

import com.github.aldano.screenfilter.app.android.persist.ShakeToDimPersister

class ShakeToDimChangeListener(
    val created:MainPreferencesFragmentCreated,
    val prefShakeToDim:ListPreference):
    Preference.OnPreferenceChangeListener
{
    override fun onPreferenceChange(preference:Preference,newValue:Any):Boolean
    {
        // A string that does not parse as an int throws here, and an int with no matching Value
        // fails the non-null assertion.
        val value = ShakeToDimPersister.Value.fromPersistedValue((newValue as String).toInt())!!
        ShakeToDimPersister.set(created.fragment.context,value)
        prefShakeToDim.summary = prefShakeToDim.entries[prefShakeToDim.findIndexOfValue(newValue)]
        // the value is persisted above, so the preference itself is not updated
        return false
    }
}
