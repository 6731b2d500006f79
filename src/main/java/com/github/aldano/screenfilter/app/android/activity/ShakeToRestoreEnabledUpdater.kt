/*
 * Enables the shake-to-restore list only while AppService.isBound is true, re-reading that shared
 * state on each call and ignoring the prop argument.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.ListPreference
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.service.AppService

internal class ShakeToRestoreEnabledUpdater(
    private val prefShakeToRestore:ListPreference
) : (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        prefShakeToRestore.isEnabled = AppService.isBound.value
    }
}
