/*
 * Sets the hide-hint checkbox from HideShakeHintPersister on every call, ignoring the prop; this
 * is the read side for HideShakeHintChangeListener, which stores values but rejects direct UI
 * changes.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.CheckBoxPreference
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.screenfilter.app.android.persist.HideShakeHintPersister

internal class HideShakeHintUpdater(
    private val owner:MainPreferencesFragment.Created,
    private val prefHideShakeToRestoreHint:CheckBoxPreference
) : (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        prefHideShakeToRestoreHint.isChecked = HideShakeHintPersister[owner.context]
    }
}
