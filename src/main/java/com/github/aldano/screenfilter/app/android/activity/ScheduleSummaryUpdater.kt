/*
 * Refreshes a schedule preference's summary from SchedulePersister whenever invoked, ignoring the
 * prop passed in. Time and None values keep the current summary unchanged; only a sun-based value
 * replaces it with the custom action's button text, the word "in" and the location name.
 */
package com.github.aldano.screenfilter.app.android.activity

import com.github.aldano.androidlib.timepreference.CustomizedTimePreference
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.screenfilter.app.android.persist.SchedulePersister

internal class ScheduleSummaryUpdater(
    private val preference:CustomizedTimePreference,
    private val persister: SchedulePersister,
    private val owner:MainPreferencesFragment.Created,
    private val prefScheduleScreenDimmerOn:CustomizedTimePreference,
    private val prefScheduleScreenDimmerOff:CustomizedTimePreference,
    private val thingsToClose:CloseableGroup.AddCloseablesScope
) : (ReadOnlyProp<*,*>?)->Unit
{
    // The SunBased branch dereferences customAction with !!, so a stored sun-based value on a
    // preference with no custom action throws NullPointerException. Example: button text "Turn on"
    // and location "Oslo" give "Turn on in Oslo".
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        // initialize UI with current persisted value
        preference.summary = when (val value = persister[owner.context])
        {
            is SchedulePersister.Value.Time -> preference.summary
            is SchedulePersister.Value.None -> preference.summary
            is SchedulePersister.Value.SunBased -> "${preference.strategy.customAction!!.buttonText} in ${value.userFriendlyLocationName}"
        }
    }
}
