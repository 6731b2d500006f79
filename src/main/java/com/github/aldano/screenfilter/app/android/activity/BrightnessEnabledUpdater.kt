/*
 * Enables the brightness checkbox only while AppService.isBound is true; the prop argument is
 * ignored, so any notification simply re-reads that shared bound state.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.CheckBoxPreference
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.service.AppService

internal class BrightnessEnabledUpdater(
    private val prefScreenBrightnessToZeroWhenServiceIsOn:CheckBoxPreference
) : (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        prefScreenBrightnessToZeroWhenServiceIsOn.isEnabled = AppService.isBound.value
    }
}
