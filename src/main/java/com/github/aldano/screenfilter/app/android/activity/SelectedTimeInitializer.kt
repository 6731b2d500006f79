/*
 * Pushes the persisted schedule into a time preference's selectedTime prop, mapping each
 * SchedulePersister value to its matching selection: a stored time becomes Selection.Time with the
 * same local time, None becomes Clear and SunBased becomes Custom.
 */
package com.github.aldano.screenfilter.app.android.activity

import com.github.aldano.androidlib.timepreference.CustomizedTimePreference
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.persist.SchedulePersister

internal class SelectedTimeInitializer(
    private val preference:CustomizedTimePreference,
    private val persister: SchedulePersister,
    private val owner:MainPreferencesFragment.Created,
    private val prefScheduleScreenDimmerOn:CustomizedTimePreference,
    private val prefScheduleScreenDimmerOff:CustomizedTimePreference,
    private val thingsToClose:CloseableGroup.AddCloseablesScope
) : (ReadOnlyProp<*,*>?)->Unit
{
    // The persister is re-read on every call and the argument is never used, so calling with null
    // works for initial setup and later calls pick up whatever was last stored. Example: a stored
    // time of 07:30 yields Selection.Time(07:30).
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        // initialize UI with current persisted value
        preference.selectedTime.value = when (val value = persister[owner.context])
        {
            is SchedulePersister.Value.Time -> CustomizedTimePreference.Strategy.Selection.Time(value.localTime)
            is SchedulePersister.Value.None -> CustomizedTimePreference.Strategy.Selection.Clear()
            is SchedulePersister.Value.SunBased -> CustomizedTimePreference.Strategy.Selection.Custom()
        }
    }
}
