package com.github.aldano.screenfilter.app.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.adbanner.AdUnitIdSource
import app.android.ext.findActivity
import app.di2.injectDeferredFromApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import sessiontime.observe

/**
 * Where an [InAppBannerAdView] gets whether ads are enabled, its ad unit and the lifecycle it
 * follows.
 */
internal interface AdViewProvider
{
    suspend fun adsEnabledFlow(context:Context):Flow<Boolean>

    fun settings(context:Context,attrs:AttributeSet):AdUnitIdSource

    fun lifecycleOwner(context:Context):LifecycleOwner?
}

/**
 * At run time: ads are enabled while the remaining-time repository's status says so, and the view
 * follows the lifecycle of the activity it is shown in.
 */
internal object DefaultAdViewProvider:AdViewProvider
{
    override suspend fun adsEnabledFlow(context:Context):Flow<Boolean>
    {
        val remainingTimeRepository by injectDeferredFromApp(context) {getRemainingTimeRepository()}
        return observe(remainingTimeRepository.await().statusFlow)
    }

    override fun settings(context:Context,attrs:AttributeSet) = AdUnitIdSource.read(context,attrs)

    override fun lifecycleOwner(context:Context) = context.findActivity() as? LifecycleOwner
}

/**
 * In a layout preview: enabled, with no lifecycle, so no ad is loaded.
 */
internal object EditModeAdViewProvider:AdViewProvider
{
    override suspend fun adsEnabledFlow(context:Context) = flowOf(true)

    override fun settings(context:Context,attrs:AttributeSet) = AdUnitIdSource.read(context,attrs)

    override fun lifecycleOwner(context:Context):LifecycleOwner? = null
}
