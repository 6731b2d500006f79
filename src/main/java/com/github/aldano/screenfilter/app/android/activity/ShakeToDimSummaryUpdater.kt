/*
 * Refreshes the shake-to-dim list from the persisted value: it selects the entry whose value
 * string is the stored int, copies that entry's label into the summary, and tells dependent
 * preferences whether to disable. The prop argument is ignored.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.ListPreference

import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.screenfilter.app.android.persist.ShakeToDimPersister

class ShakeToDimSummaryUpdater(
    val created:MainPreferencesFragmentCreated,
    val prefShakeToDim:ListPreference):
    (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        val value = ShakeToDimPersister.get(created.fragment.context)
        prefShakeToDim.value = ShakeToDimPersister.get(created.fragment.context).persistedValue.toString()
        // ListPreference gives the label for the value just set, or null if no entry has that
        // value string.
        prefShakeToDim.summary = prefShakeToDim.entry
        // dependent preferences are disabled while shake to dim is off
        prefShakeToDim.notifyDependencyChange(when (value)
        {
            ShakeToDimPersister.Value.OFF -> true
            ShakeToDimPersister.Value.WIMPY,
            ShakeToDimPersister.Value.SOFT,
            ShakeToDimPersister.Value.MEDIUM,
            ShakeToDimPersister.Value.HARD,
            ShakeToDimPersister.Value.EXTREME -> false
        })
    }
}
