package app.billing;

import android.os.Build;

import c6.n_2;

public final class SdkVersionSelector implements SdkIntSelector
{
    @Override
    public Object select(SdkIntConditions androidSdkIntConditions) {
        n_2.e(androidSdkIntConditions, "androidSdkIntConditions");
        // API level 31 and above takes the newer branch; everything below gets forOlderSdk.
        if (Build.VERSION.SDK_INT >= 31) {
            return androidSdkIntConditions.forNewerSdk();
        } else {
            return androidSdkIntConditions.forOlderSdk();
        }
    }
}
