/*
 * Keeps the brightness checkbox in step with stored state: every call ignores the prop it receives
 * and re-reads both conditions, so it works for first-time setup and for later change
 * notifications.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.CheckBoxPreference
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.screenfilter.app.android.canWriteSystemSettings
import com.github.aldano.screenfilter.app.android.persist.SetScreenBrightnessToMinimumWhenOnPersister

internal class BrightnessCheckedUpdater(
    private val owner:MainPreferencesFragment.Created,
    private val prefScreenBrightnessToZeroWhenServiceIsOn:CheckBoxPreference
) : (ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        // Both must hold, so a stored true without permission to write system settings still shows
        // as unchecked.
        prefScreenBrightnessToZeroWhenServiceIsOn.isChecked = SetScreenBrightnessToMinimumWhenOnPersister[owner.context] &&
            owner.context.canWriteSystemSettings()
    }
}
