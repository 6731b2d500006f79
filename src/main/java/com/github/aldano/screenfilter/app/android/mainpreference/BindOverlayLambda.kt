/*
 * Holds a MainPreferencesPresenter; invokeInScope delegates to its bindOverlay and returns that
 * result.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class BindOverlayLambda(
    private val presenter: MainPreferencesPresenter,
) {
    suspend fun invokeInScope(
        scope: CoroutineScope,
    ) = presenter.bindOverlay()
}
