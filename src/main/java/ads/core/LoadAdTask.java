/*
 * A Runnable that pairs a BaseAdView with an AdRequestHolder. Its run method hands the holder's
 * adConfig to the view's field i through m(). An IllegalStateException from that call is caught
 * and passed to ko.c(context).a, tagged BaseAdView.loadAd, instead of propagating.
 */
package ads.core;

import com.google.android.gms.internal.ads.ko;

public final class LoadAdTask implements Runnable {
    public final BaseAdView adView;
    public final AdRequestHolder adRequest;

    public LoadAdTask(BaseAdView baseAdView, AdRequestHolder adRequestHolder) {
        this.adView = baseAdView;
        this.adRequest = adRequestHolder;
    }

    @Override
    public final void run() {
        BaseAdView baseAdView = this.adView;
        AdRequestHolder adRequestHolder = this.adRequest;
        try {
            baseAdView.i.m(adRequestHolder.adConfig);
        } catch (IllegalStateException e) {
            ko.c(baseAdView.getContext()).a(e, "BaseAdView.loadAd");
        }
    }
}
