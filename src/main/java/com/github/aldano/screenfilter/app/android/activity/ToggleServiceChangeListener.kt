/*
 * Handles the service toggle by starting AppService as a foreground service with a ToggleService
 * request in ToggleByUser mode, instead of letting the preference change.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference

import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.screenfilter.app.android.service.AppService

class ToggleServiceChangeListener(
    private val created:CreatedPreferences,
):Preference.OnPreferenceChangeListener
{
    override fun onPreferenceChange(preference:Preference,newValue:Any?):Boolean
    {
        // newValue is not read; each change sends the same toggle request, whatever the switch
        // reported.
        AppService.foregroundService.start(
            context = created.fragment.context.wrap(),
            param = AppService.Params.SetServiceState.ToggleService(
                mode = AppService.Params.SetServiceState.ToggleService.Mode.ToggleByUser,
            ),
        )

        // Prevents preference from actually changing it's value.
        return false
    }
}
