package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference
import com.github.aldano.androidlib.core.forceExhaustiveWhen
import com.github.aldano.androidlib.timepreference.CustomizedTimePreference
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.screenfilter.app.android.persist.SchedulePersister
import com.github.aldano.screenfilter.app.android.service.EnableOrDisableScreenDimmerTask

/**
 * persists the selected schedule time, or opens a location chooser for the
 * selected action when a sun-based schedule is chosen.
 */
internal class SchedulePreferenceChangeListener(
    private val persister: SchedulePersister,
    private val enableDisable:EnableOrDisableScreenDimmerTask.EnableDisable,
    private val owner:MainPreferencesFragment.Created,
    private val prefScheduleScreenDimmerOn:CustomizedTimePreference,
    private val prefScheduleScreenDimmerOff:CustomizedTimePreference,
    private val thingsToClose:CloseableGroup.AddCloseablesScope
) : Preference.OnPreferenceChangeListener
{
    // newValue must be a Selection or the cast throws. Always returns false, so the preference
    // never takes the new value itself.
    override fun onPreferenceChange(preference:Preference?, newValue:Any?):Boolean
    {
        // update persisted value for the selected preference item
        newValue as CustomizedTimePreference.Strategy.Selection
        // time and clear are persisted at once. Custom persists nothing here; it opens a location
        // chooser whose result is handled elsewhere.
        when (newValue)
        {
            is CustomizedTimePreference.Strategy.Selection.Time -> persister.set(
                owner.context,
                SchedulePersister.Value.Time(newValue.time)
            )
            is CustomizedTimePreference.Strategy.Selection.Clear -> persister.set(
                owner.context,
                SchedulePersister.Value.None()
            )
            is CustomizedTimePreference.Strategy.Selection.Custom -> when (enableDisable)
            {
                // the chooser variant follows whether this preference schedules enabling or
                // disabling the dimmer.
                EnableOrDisableScreenDimmerTask.EnableDisable.ENABLE -> MainPreferencesFragment.OnActivityResultHandler.LocationChooser.Enable()
                EnableOrDisableScreenDimmerTask.EnableDisable.DISABLE -> MainPreferencesFragment.OnActivityResultHandler.LocationChooser.Disable()
            }.openChooser(owner.context, owner.fragment)
        }.forceExhaustiveWhen

        // reject the update and let the listener bound to the selected preference item
        // update the UI :)
        return false
    }
}
