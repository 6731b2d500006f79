/*
 * Gives the banner its Boolean flow, taken from the remaining-time repository's status flow and
 * passed through observe.
 */
package com.github.aldano.screenfilter.app.android.view

import app.adbanner.AdBannerView
import android.content.Context
import android.util.AttributeSet
import app.di2.injectDeferredFromApp
import kotlinx.coroutines.flow.Flow
import sessiontime.observe

internal class ScreenDimmerInAppBannerAdView(context: Context, attrs: AttributeSet): AdBannerView(context, attrs)
{
    override suspend fun loadAdSuspend(inAppBannerAdView: AdBannerView): Flow<Boolean> {
        // The repository is resolved on each call and awaited, so loading suspends until it is
        // ready.
        val remainingTimeRepository by injectDeferredFromApp(context) {getRemainingTimeRepository()}
        return remainingTimeRepository.await()
            .getStatusFlow()
            .let {observe(it)}
    }
}
