/*
 * Holds a MainPreferencesPresenter and delegates invokeInScope to its bindShortcuts, returning
 * that call's result.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class BindShortcutsLambda(
    private val presenter: MainPreferencesPresenter,
) {
    suspend fun invokeInScope(
        scope: CoroutineScope,
    ) = presenter.bindShortcuts()
}
