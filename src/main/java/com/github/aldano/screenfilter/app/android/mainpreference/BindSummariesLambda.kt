/*
 * Holds a MainPreferencesPresenter and delegates invokeInScope to its bindSummaries, returning
 * that call's result.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class BindSummariesLambda(
    private val presenter: MainPreferencesPresenter,
) {
    suspend fun invokeInScope(
        scope: CoroutineScope,
    ) = presenter.bindSummaries()
}
