/*
 * Shows or hides the pro-version preference from the stored remaining-time model: hidden when it
 * is Infinite, and when it is Finite, visible only while AppService.isBound reads true.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference

import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.getValue
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister
import com.github.aldano.screenfilter.app.android.service.AppService

class ProVersionVisibilityObserver(
    private val created:CreatedPreferences,
    private val preference:Preference,
):(ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        // The when covers both model subtypes; for example, Finite with the service unbound gives
        // false.
        val visible = when(RemainingTimePersister.get(created.fragment.context))
        {
            is RemainingTimePersister.Model.Infinite -> false
            is RemainingTimePersister.Model.Finite -> AppService.isBound.getValue()
        }
        preference.isVisible = visible
    }
}
