/*
 * Sets the low-brightness dimmer checkbox from the value TurnOnDimmerOnLowSystemBrightness holds
 * for the fragment's context, whatever property fired; LowBrightnessDimmerChangeListener writes
 * that value.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.CheckBoxPreference

import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.screenfilter.app.android.persist.TurnOnDimmerOnLowSystemBrightness

class LowBrightnessDimmerCheckedObserver(
    private val created:CreatedPreferences,
    private val preference:CheckBoxPreference,
):(ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        preference.isChecked = TurnOnDimmerOnLowSystemBrightness.get(created.fragment.context)
    }
}
