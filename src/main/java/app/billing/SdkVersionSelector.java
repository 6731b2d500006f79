/*
 * Chooses an SdkIntConditions branch from the running platform's API level.
 */
package app.billing;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class SdkVersionSelector implements SdkIntSelector
{
    @Override
    public Object select(SdkIntConditions androidSdkIntConditions) {
        Intrinsics.checkNotNullParameter(androidSdkIntConditions, "androidSdkIntConditions");
        // API level 31 and above calls forNewerSdk and anything lower calls forOlderSdk; the other
        // branch is never invoked.
        if (Build.VERSION.SDK_INT >= 31) {
            return androidSdkIntConditions.forNewerSdk();
        } else {
            return androidSdkIntConditions.forOlderSdk();
        }
    }
}
