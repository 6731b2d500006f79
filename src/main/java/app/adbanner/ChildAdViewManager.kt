package app.adbanner

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView

/**
 * Keeps at most one ad view as a child of [parent]; setting a new one removes the old one.
 */
class ChildAdViewManager(private val parent:ViewGroup)
{
    private var adView:AdView? = null

    fun setAdView(adView:AdView?)
    {
        this.adView?.let(parent::removeView)
        this.adView = adView
        adView?.let {
            parent.addView(it,FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER))
        }
    }
}
