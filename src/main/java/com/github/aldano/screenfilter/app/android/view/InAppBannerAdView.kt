/*
 * Shows a banner ad that is visible only while ads are enabled and the maximum visibility flag is
 * true, and builds a fresh ad for each width reported. The constructor launches two coroutines in
 * the lifecycle owner's scope, if there is one. The first sets the view to visible or gone from
 * the combined flags. The second waits for attachment, then, while ads are enabled, passes a new
 * AdView for each width to the child manager, and clears it when ads are disabled or the scope is
 * cancelled.
 */
package com.github.aldano.screenfilter.app.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidlogging.lazyLogger
import app.adbanner.ChildAdViewManager
import app.adbanner.ComponentView
import app.adbanner.WhileAttachedFlow
import app.adbanner.WidthComponent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.coroutines.suspendLazy

class InAppBannerAdView(
    context: Context,
    attrs: AttributeSet,
) : ComponentView(context,attrs) {
    companion object

    private val logger by lazyLogger(context) { InAppBannerAdView::class.java.simpleName }

    /**
     * Edit mode uses a separate provider, so the layout editor gets its settings, flow and
     * lifecycle owner from it instead of the default provider.
     */
    private val adViewProvider: AdViewProvider = if (isInEditMode) EditModeAdViewProvider else DefaultAdViewProvider

    // resolved once, on first use, to the flow telling whether ads are enabled
    private val dataStore = suspendLazy { adViewProvider.adsEnabledFlow(context) }
    private val settings = adViewProvider.settings(context,attrs)
    private val lifecycleOwner by lazy { adViewProvider.lifecycleOwner(context) }

    init {
        this.foregroundGravity = Gravity.CENTER
    }

    private val widthComponent by lazy { WidthComponent() }
    private val whileAttachedFlowComponent by lazy { WhileAttachedFlow() }
    private val childAdViewManager by lazy { ChildAdViewManager(this) }
    /**
     * Only the width and attachment components are listed here; the child ad view manager is not
     * among them.
     */
    override val components: Iterable<ComponentView.Component> by lazy { setOf(widthComponent,whileAttachedFlowComponent) }
    /**
     * Public, so outside code can set it to false to hide the banner even while ads are enabled.
     */
    val maximumVisibilityFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * This block comes after the property initializers because the coroutines it launches may
     * start reading maximumVisibilityFlow and the components at once.
     */
    init {
        lifecycleOwner?.let { observeLifecycle(it) }
    }

    // emits true while all of the combined flags are true
    private suspend fun collectFlows(): Flow<Boolean> = coroutineScope {
        combine(*arrayOf(dataStore.await()))
        {it.all {it}}
    }

    private suspend fun collectVisibility(): Flow<Boolean> = coroutineScope {
        // For example, if maximumVisibilityFlow is true and the ads-enabled flow emits false, the
        // result is false and the view becomes GONE.
        combine(*arrayOf<Flow<Boolean>>(maximumVisibilityFlow,dataStore.await()))
        {it.all {it}}
    }

    private fun createAdView(height:Int?,width:Int) = AdView(this@InAppBannerAdView.context).apply {
        logger.log {"inflateAdView($height,$width)"}
        adUnitId = settings.adUnitId
        setAdSize(width.let {
            // With no configured height, the ad uses the inline adaptive size for the current
            // orientation at this width. Otherwise the configured height is passed along with the
            // width.
            if (height == null) AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this@InAppBannerAdView.context,it)
            else AdSize.getInlineAdaptiveBannerAdSize(it,height)
        })
        loadAd(AdRequest.Builder().build())
    }

    private fun observeLifecycle(lifecycleOwner:LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            collectVisibility().collect {
                visibility = when {
                    it -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            try {
                // wait until the view is attached before loading any ad
                whileAttachedFlowComponent.flow.filter {it}.first()
                // collectLatest cancels the running width collection whenever the flag changes, so
                // a false value stops new ads and clears the current one.
                collectFlows().collectLatest {
                    if (it) collectWidth()
                    else childAdViewManager.setAdView(null)
                }
            }
            catch (ex:CancellationException) {
                // release the current ad view once the scope is cancelled
                childAdViewManager.setAdView(null)
            }
        }
    }

    // inflates a new ad view for every width emitted
    private suspend fun collectWidth() =
        widthComponent.widthFlow()
            .collect {
                // Each width replaces the current child ad view, and createAdView has already
                // started loading the new ad.
                childAdViewManager.setAdView(createAdView(
                    height = settings.heightDp,
                    width = it,
                ))
            }
}
