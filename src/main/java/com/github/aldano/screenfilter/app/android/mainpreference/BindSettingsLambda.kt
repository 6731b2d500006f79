/*
 * Holds a MainPreferencesPresenter; invokeInScope delegates to its bindSettings and returns that
 * result.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class BindSettingsLambda(
    private val presenter: MainPreferencesPresenter,
) {
    suspend fun invokeInScope(
        scope: CoroutineScope,
    ) = presenter.bindSettings()
}
