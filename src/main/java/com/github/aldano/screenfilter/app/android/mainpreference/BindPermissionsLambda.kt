/*
 * Holds a MainPreferencesPresenter and delegates invokeInScope to its bindPermissions, returning
 * that call's result.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class BindPermissionsLambda(
    private val presenter: MainPreferencesPresenter,
) {
    suspend fun invokeInScope(
        scope: CoroutineScope,
    ) = presenter.bindPermissions()
}
