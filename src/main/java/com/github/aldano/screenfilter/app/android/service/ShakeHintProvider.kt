package com.github.aldano.screenfilter.app.android.service

import android.content.Context
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.activeinstance.watchUnit
import app.billing.Provider
import app.di2.injectAsync
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Written for the shake hint, whose caller was missing: runs [showHint] (which shows the hint of
 * [showShakeHintOverlay] until it is cancelled) while the dimmer is on and "hide shake hint" is
 * not ticked. A change of either cancels it and decides again. The accessibility service runs it,
 * since only its context can add the overlay.
 */
class ShakeHintProvider(
    context:Context,
    private val showHint:suspend ()->Unit,
):Provider
{
    private val hintShown by context.injectAsync {
        combine(
            screenFilterRepo.watchUnit().map {it.isEnabled},
            legacyUserPreferences.watchValue(LegacyBooleanKey.HideShakeHint),
        ) {dimmerOn,hidden -> dimmerOn && !hidden}
            .distinctUntilChanged()
    }

    override suspend fun provide()
    {
        hintShown.await().collectLatest {shown ->
            if (shown)
            {
                showHint()
            }
        }
    }
}
