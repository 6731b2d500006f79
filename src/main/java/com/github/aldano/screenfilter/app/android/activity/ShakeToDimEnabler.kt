/*
 * Enables the shake-to-dim list only while the app service is bound; the prop argument is ignored,
 * so any prop change can trigger it.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.ListPreference

import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.service.AppService

class ShakeToDimEnabler(
    val prefShakeToDim:ListPreference):
    (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        prefShakeToDim.isEnabled = AppService.isBound.value
    }
}
