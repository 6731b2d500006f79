/*
 * Suspends until the presenter's service repository is awaited, then calls F0 on the service
 * checkbox with true only when the awaited value is non-null.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import kotlinx.coroutines.CoroutineScope

private class CheckBoxEnabledUpdater(
    private val presenter: MainPreferencesPresenter,
)
{
    suspend fun invokeWith(
        scope: CoroutineScope,
    )
    {
        presenter.binding
            .serviceCheckBox
            .F0(presenter.serviceRepository.await() != null)
    }
}
