/*
 * Fills the shake-threshold list preference from a list of options once the service repository has
 * been awaited.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.preference.ListPreference
import kotlinx.coroutines.CoroutineScope
import app.db.entity.ShakeThresholdPreference
import app.db.entity.ShakeThresholdPreferenceConverter

private class ListPreferenceOptionsUpdater(
    private val listPreference: ListPreference,
    private val presenter: MainPreferencesPresenter,
    private val options: List<ShakeThresholdPreference>,
    private val converter: ShakeThresholdPreferenceConverter,
)
{
    suspend fun invokeWith(
        scope: CoroutineScope,
    )
    {
        // The await suspends before any option text is built, and F0 gets true only when the
        // awaited repository is non-null.
        listPreference.F0(presenter.serviceRepository.await() != null)

        // Both arrays are mapped from the same options list in the same order, so index i of the
        // converter labels and index i of the summaries describe the same option. An empty list
        // gives two empty arrays.
        listPreference.c1(options
            .map {
                MainPreferencesPresenter.labelForShakeThreshold(it, converter)
            }
            .toTypedArray())

        listPreference.b1(options
            .map {
                MainPreferencesPresenter.summaryForShakeThreshold(it, listPreference)
            }
            .toTypedArray<CharSequence>())
    }
}
