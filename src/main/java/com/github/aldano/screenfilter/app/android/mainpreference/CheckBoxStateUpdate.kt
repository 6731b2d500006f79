/*
 * Wraps one CheckBoxPreference and hands each Boolean passed to invokeWith on to its N0.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.CheckBoxPreference

class CheckBoxStateUpdate(
    private val checkBox: CheckBoxPreference,
) {
    fun invokeWith(value: Boolean) {
        checkBox.N0(value)
    }
}
