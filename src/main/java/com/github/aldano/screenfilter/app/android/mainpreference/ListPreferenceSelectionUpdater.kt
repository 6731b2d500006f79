/*
 * Shows one selected shake dimmer level, or no selection, in the list preference through its
 * label, summary and R flag.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.ListPreference
import app.db.entity.ShakeDimmerLevel
import app.db.entity.ShakeThresholdPreference
import app.db.entity.ShakeThresholdPreferenceConverter

private class ListPreferenceSelectionUpdater(
    private val listPreference: ListPreference,
    private val converter: ShakeThresholdPreferenceConverter,
)
{
    suspend fun invokeWith(value: ShakeDimmerLevel?)
    {
        // A null level is still wrapped in a ShakeThresholdPreference, so the label and summary
        // are built the same way for no selection as for a chosen level.
        val selection = ShakeThresholdPreference(value)
        listPreference.d1(MainPreferencesPresenter.labelForShakeThreshold(selection, converter))
        listPreference.B0(MainPreferencesPresenter.summaryForShakeThreshold(selection, listPreference))
        // true only while no level is selected
        listPreference.R(
            when (value)
            {
                // Every level is listed instead of an else branch, so adding a ShakeDimmerLevel
                // value stops this expression from compiling until the new value is handled here.
                ShakeDimmerLevel.Wimpy -> false
                ShakeDimmerLevel.Soft -> false
                ShakeDimmerLevel.Medium -> false
                ShakeDimmerLevel.Hard -> false
                ShakeDimmerLevel.Extreme -> false
                null -> true
            })
    }
}
