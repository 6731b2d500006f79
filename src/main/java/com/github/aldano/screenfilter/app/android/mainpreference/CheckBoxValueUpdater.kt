/*
 * Applies a value to the service checkbox with y0(null) before N0(value) and y0(label) after it,
 * the same sequence CheckBoxStateUpdater uses for the permission checkbox.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.Preference

private class CheckBoxValueUpdater(
    private val presenter: MainPreferencesPresenter,
    private val label: Preference.d_2,
)
{
    suspend fun invokeWith(
        value: Boolean,
    )
    {
        presenter.binding.serviceCheckBox.y0(null)
        presenter.binding.serviceCheckBox.N0(value)
        presenter.binding.serviceCheckBox.y0(label)
    }
}
