/*
 * Holds one CheckBoxPreference and passes each enabled flag given to invokeInScope straight to its
 * N0.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.CheckBoxPreference

private class CheckBoxPreferenceUpdateLambda(
    private val preference: CheckBoxPreference,
) {
    suspend fun invokeInScope(enabled: Boolean) {
        preference.N0(enabled)
    }
}
