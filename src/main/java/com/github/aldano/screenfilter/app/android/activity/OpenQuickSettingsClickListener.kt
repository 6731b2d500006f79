/*
 * On click, starts AppService with the wrapped fragment context and an OpenQuickSettings
 * parameter, then returns true to mark the click handled.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference

import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.screenfilter.app.android.service.AppService

class OpenQuickSettingsClickListener(
    private val created:CreatedPreferences,
):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        AppService.start(
            context = created.fragment.context.wrap(),
            param = AppService.Params.OpenQuickSettings(),
        )

        return true
    }
}
