/*
 * A Runnable that calls k() on a BaseAdView's field i. An IllegalStateException from that call is
 * not rethrown; it goes to ko.c(context).a tagged BaseAdView.destroy.
 */
package ads.core;

import com.google.android.gms.internal.ads.ko;

public final class DestroyAdTask implements Runnable {
    public final BaseAdView adView;

    public DestroyAdTask(BaseAdView baseAdView) {
        this.adView = baseAdView;
    }

    @Override
    public final void run() {
        BaseAdView baseAdView = this.adView;
        try {
            baseAdView.i.k();
        } catch (IllegalStateException e) {
            ko.c(baseAdView.getContext()).a(e, "BaseAdView.destroy");
        }
    }
}
