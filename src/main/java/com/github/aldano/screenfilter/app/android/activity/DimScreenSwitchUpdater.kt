package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.SwitchPreference
import com.github.aldano.androidlib.core.postOnUiThread
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.value

/**
 * updates the switch UI in the preference screen when screen dimmer
 * becomes disabled/enabled.
 */
internal class DimScreenSwitchUpdater(
    private val shouldDimScreen:ReadOnlyProp<*,Boolean>,
    private val prefService:SwitchPreference,
) : (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        // read on the calling thread; only the captured value is posted, so the switch shows what
        // was seen at call time.
        val isChecked = shouldDimScreen.value
        postOnUiThread {
            prefService.isChecked = isChecked
        }
    }
}
