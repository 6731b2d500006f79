/*
 * Starts ShortForegroundService through startCatching with the preference's context and a command
 * that stores a Boolean under a legacy preference key.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.Preference
import app.activeinstance.LegacyUserPreferenceKeys
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand

class SetBooleanCommandDispatch(
    private val preference: Preference,
    private val key: LegacyUserPreferenceKeys.LegacyBooleanKey,
    private val value: Any?,
) {
    operator fun invoke() {
        ShortForegroundService.startCatching(
            context = preference.context,
            command = SetBooleanDatabaseCommand(
                key = key,
                value = value as Boolean,
            ),
        )
    }
}
