/*
 * Applies a computed Boolean to the permission checkbox, surrounding the N0 call with two y0
 * calls.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidext.canWriteSettings
import androidx.preference.Preference

private class CheckBoxStateUpdater(
    private val presenter: MainPreferencesPresenter,
    private val label: Preference.d_2,
)
{
    suspend fun invokeWith(
        canWriteSettingsAndAccessibilityService: Boolean,
    )
    {
        // Both conditions must hold, so a true argument still gives false when the context cannot
        // write settings. The argument is checked first, so the context is queried only when it is
        // true.
        val enabled =
            canWriteSettingsAndAccessibilityService &&
                presenter.fragment.requireContext().canWriteSettings()
        // The order is y0(null), then N0(enabled), then y0(label), so label is handed back only
        // after N0 has run.
        with(presenter.binding.permissionCheckBox) {
            y0(null)
            N0(enabled)
            y0(label)
        }
    }
}
