/*
 * Reloads the stored shake-to-restore value into the list, shows that value's entry label as the
 * summary and tells dependent preferences about the new state.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.ListPreference
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.screenfilter.app.android.persist.ShakeToRestorePersister

internal class ShakeToRestoreSummaryUpdater(
    private val owner:MainPreferencesFragment.Created,
    private val prefShakeToRestore:ListPreference
) : (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        val value = ShakeToRestorePersister[owner.context]
        prefShakeToRestore.value = ShakeToRestorePersister[owner.context].persistedValue.toString()
        // entry is looked up from the value set just above, so the value has to be assigned first.
        prefShakeToRestore.summary = prefShakeToRestore.entry
        // Passing true disables dependent preferences, which happens only when the stored value is
        // OFF.
        prefShakeToRestore.notifyDependencyChange(value == ShakeToRestorePersister.Value.OFF)
    }
}
