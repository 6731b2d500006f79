/*
 * Writes the new checkbox value for turning on the dimmer at low system brightness to
 * TurnOnDimmerOnLowSystemBrightness; newValue must be a Boolean or the cast throws, and
 * LowBrightnessDimmerCheckedObserver shows the stored value.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference

import com.github.aldano.screenfilter.app.android.persist.TurnOnDimmerOnLowSystemBrightness

class LowBrightnessDimmerChangeListener(
    private val created:CreatedPreferences,
):Preference.OnPreferenceChangeListener
{
    override fun onPreferenceChange(preference:Preference,newValue:Any?):Boolean
    {
        TurnOnDimmerOnLowSystemBrightness.set(
            context = created.fragment.context,
            value = newValue as Boolean,
        )

        // Prevents preference from actually changing it's value.
        return false
    }
}
