/*
 * Enables the low-brightness checkbox only while AppService.isBound reads true; the property
 * argument is ignored, so each notification re-reads the bound state.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.CheckBoxPreference

import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.getValue
import com.github.aldano.screenfilter.app.android.service.AppService

class LowBrightnessServiceEnabledObserver(
    private val preference:CheckBoxPreference,
):(ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        preference.isEnabled = AppService.isBound.getValue()
    }
}
