/*
 * Holds a MainPreferencesPresenter and delegates invokeInScope to its bindNotifications, returning
 * that call's result.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class BindNotificationsLambda(
    private val presenter: MainPreferencesPresenter,
) {
    suspend fun invokeInScope(
        scope: CoroutineScope,
    ) = presenter.bindNotifications()
}
