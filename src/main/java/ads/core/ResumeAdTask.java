/*
 * A Runnable that calls o() on a BaseAdView's field i. An IllegalStateException from that call is
 * not rethrown; it goes to ko.c(context).a tagged BaseAdView.resume.
 */
package ads.core;

import com.google.android.gms.internal.ads.ko;

public final class ResumeAdTask implements Runnable {
    public final BaseAdView adView;

    public ResumeAdTask(BaseAdView baseAdView) {
        this.adView = baseAdView;
    }

    @Override
    public final void run() {
        BaseAdView baseAdView = this.adView;
        try {
            baseAdView.i.o();
        } catch (IllegalStateException e) {
            ko.c(baseAdView.getContext()).a(e, "BaseAdView.resume");
        }
    }
}
