package app.intent;

import android.os.Build;

public final class PendingIntentFlags {
    public static final PendingIntentFlags INSTANCE = new PendingIntentFlags();

    // Immutable pending-intent flag, only on API 23 and later.
    public final int immutableFlag() {
        // Older platforms lack this flag, and 0 leaves the flags unchanged when ORed.
        if (Build.VERSION.SDK_INT >= 23) {
            return 67108864;
        }
        return 0;
    }
}
