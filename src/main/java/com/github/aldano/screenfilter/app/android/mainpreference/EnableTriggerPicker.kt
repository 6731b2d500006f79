/*
 * Preset of the solar trigger location picker that edits the enable trigger, which follows sunset.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.fragment.app.Fragment

internal class EnableTriggerPicker(
    hostFragment: Fragment
) : SolarTriggerPreferenceHandler(
    hostFragment = hostFragment,
    enableDisable = scheduler.DimmerToggle.EnableDisable.ENABLE
)
