/*
 * Shows an adaptive banner ad inside a component-based view and rebuilds it whenever the measured
 * width changes. At construction, if the loader finds a lifecycle owner, two coroutines start in
 * its scope. One turns the combined visibility flags into VISIBLE or GONE. The other waits for the
 * first attachment, then builds a fresh AdView for each width while the ad-size flag is true and
 * removes it when the flag is false. The loader, chosen by edit mode, supplies the ad unit id, the
 * lifecycle owner and the awaited ad context.
 */
package app.adbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.coroutines.suspendLazy
import app.logging.AndroidLoggerFactory
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

abstract class AdBannerView(context: Context, attrs: AttributeSet) : ComponentView(context, attrs) {

    companion object {
        private val LOGGER by lazy { AndroidLoggerFactory.getLogger("InAppBannerAdView") }
    }

    abstract suspend fun loadAdSuspend(adView: AdBannerView): Any?

    private val adLoader: AdLoader = if (isInEditMode) PreviewAdLoader else RuntimeAdLoader

    // Loaded on first await, shared by the size and visibility flows
    private val adContext = suspendLazy { adLoader.loadAdSuspend(this@AdBannerView) }

    private val adUnitIdSource = adLoader.createAdUnitIdSource(context, attrs)

    private val lifecycleOwnerLazy by lazy {
        adLoader.lookupLifecycleOwner(context)
    }

    private val widthComponent by lazy { WidthComponent() }

    private val whileAttachedComponent by lazy { WhileAttachedFlow() }

    private val childAdViewManagerLazy by lazy { ChildAdViewManager(this) }

    private val componentsLazy by lazy { setOf(widthComponent, whileAttachedComponent) }

    val maximumVisibilityFlow = MutableStateFlow(true)

    init {
        foregroundGravity = Gravity.CENTER
        val lifecycleOwner = lifecycleOwnerLazy
        // Without a lifecycle owner nothing is collected, so no AdView is ever created and
        // visibility never changes.
        if (lifecycleOwner != null) {
            observeLifecycle(lifecycleOwner)
        }
    }

    private suspend fun updateAdWidth() {
        widthComponent.flow.collect {
            // Each width emission replaces the child AdView with a newly built and loaded one.
            childAdViewManagerLazy.setAdView(createAdView(adUnitIdSource.maxHeight, it))
        }
    }

    override val components: Iterable<Component> get() = componentsLazy

    private suspend fun collectAdSizes(): Flow<Boolean> = coroutineScope {
        // Emits true only while every combined flag is true.
        combine(*arrayOf(adContext.await())) { flag -> flag.all { it } }
    }

    private suspend fun collectVisibility(): Flow<Boolean> = coroutineScope {
        // A false maximumVisibilityFlow hides the view whatever the ad context reports.
        combine(*arrayOf(maximumVisibilityFlow, adContext.await())) { flag -> flag.all { it } }
    }

    private fun createAdView(maxHeight: Int?, width: Int) = AdView(context).apply {
        LOGGER.log { "inflateAdView($maxHeight,$width)" }
        adUnitId = adUnitIdSource.adUnitId
        // With no height limit the size follows the current orientation; otherwise the banner
        // height is capped at maxHeight.
        val adSize = if (maxHeight == null) {
            AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, width)
        } else {
            AdSize.getInlineAdaptiveBannerAdSize(width, maxHeight)
        }
        setAdSize(adSize)
        loadAd(AdRequest.Builder().build())
    }

    private fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            collectVisibility().collect { setVisibility(if (it) VISIBLE else GONE) }
        }
        lifecycleOwner.lifecycleScope.launch {
            try {
                whileAttachedComponent
                    .flow
                    .filter { it }
                    .first()
                // collectLatest cancels the running width collection whenever the ad-size flag
                // changes.
                collectAdSizes().collectLatest {
                    if (it) {
                        updateAdWidth()
                    } else {
                        childAdViewManagerLazy.setAdView(null)
                    }
                }
            } catch (e: CancellationException) {
                // When the lifecycle scope is cancelled, the child AdView is removed.
                childAdViewManagerLazy.setAdView(null)
            }
        }
    }
}
