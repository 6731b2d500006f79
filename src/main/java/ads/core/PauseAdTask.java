/*
 * A Runnable that calls n() on a BaseAdView's field i. An IllegalStateException from that call is
 * not rethrown; it goes to ko.c(context).a tagged BaseAdView.pause.
 */
package ads.core;

import com.google.android.gms.internal.ads.ko;

public final class PauseAdTask implements Runnable {
    public final BaseAdView adView;

    public PauseAdTask(BaseAdView baseAdView) {
        this.adView = baseAdView;
    }

    @Override
    public final void run() {
        BaseAdView baseAdView = this.adView;
        try {
            baseAdView.i.n();
        } catch (IllegalStateException e) {
            ko.c(baseAdView.getContext()).a(e, "BaseAdView.pause");
        }
    }
}
