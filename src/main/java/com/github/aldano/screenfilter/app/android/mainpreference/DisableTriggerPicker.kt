/*
 * Preset of the solar trigger location picker that edits the disable trigger, which follows
 * sunrise.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.fragment.app.Fragment

internal class DisableTriggerPicker(
    hostFragment: Fragment
) : SolarTriggerPreferenceHandler(
    hostFragment = hostFragment,
    enableDisable = scheduler.DimmerToggle.EnableDisable.DISABLE
)
