/*
 * Passes a fixed version text literal to B0 on the version preference, reading nothing from the
 * scope or from the build.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class VersionSummarySetter(
    private val presenter: MainPreferencesPresenter,
)
{
    suspend fun invokeWith(
        scope: CoroutineScope,
    )
    {
        presenter.binding.versionPreference.B0("2.1.1-release (ce17737cb)")
    }
}
