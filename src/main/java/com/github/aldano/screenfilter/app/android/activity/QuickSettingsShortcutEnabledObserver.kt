/*
 * Enables the quick-settings shortcut preference only while AppService.isBound reads true; the
 * property argument is ignored, so each notification re-reads the bound state.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference

import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.getValue
import com.github.aldano.screenfilter.app.android.service.AppService

class QuickSettingsShortcutEnabledObserver(
    private val preference:Preference,
):(ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        preference.isEnabled = AppService.isBound.getValue()
    }
}
