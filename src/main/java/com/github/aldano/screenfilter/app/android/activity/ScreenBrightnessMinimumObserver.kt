/*
 * On each notification, reads the stored set-brightness-to-minimum value for the fragment's
 * context and writes that same value back through the persister; the property argument is unused.
 */
package com.github.aldano.screenfilter.app.android.activity

import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.screenfilter.app.android.persist.SetScreenBrightnessToMinimumWhenOnPersister

class ScreenBrightnessMinimumObserver(
    private val created:CreatedPreferences,
):(ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        SetScreenBrightnessToMinimumWhenOnPersister.set(
            context = created.fragment.context,
            value = SetScreenBrightnessToMinimumWhenOnPersister.get(created.fragment.context),
        )
    }
}
