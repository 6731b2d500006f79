/*
 * A banner variant of BaseAdView, built with a 0 argument. getResponseInfo returns whatever h() on
 * BaseAdView's field i gives.
 */
package ads.core;

import android.content.Context;

import ads.core.w_2;

public final class BannerAdView extends BaseAdView {

    public BannerAdView(Context context) {
        super(context, 0);
        E3.p_2.m(context, "Context cannot be null");
    }

    public final w_2 getResponseInfo() {
        return i.h();
    }
}
