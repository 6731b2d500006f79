/*
 * Writes the hint checkbox's new value straight to HideShakeHintPersister.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference
import com.github.aldano.screenfilter.app.android.persist.HideShakeHintPersister

internal class HideShakeHintChangeListener(
    private val owner:MainPreferencesFragment.Created
) : Preference.OnPreferenceChangeListener
{
    override fun onPreferenceChange(preference:Preference?, newValue:Any?):Boolean
    {
        // Throws ClassCastException unless the value is a Boolean.
        newValue as Boolean
        HideShakeHintPersister[owner.context] = newValue
        // Returning false rejects the box's own update, so its ticked state comes only from
        // reading the persister.
        return false
    }
}
