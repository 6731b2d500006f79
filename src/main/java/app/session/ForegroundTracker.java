/*
 * Listens to activity lifecycle events and forwards resume and pause to one static
 * ForegroundStateListener as onForeground and onBackground. A resume that arrives before any
 * listener is set is remembered in pendingResume and replayed once when setListener is given a
 * listener. The other callbacks only check their arguments. Both fields are static, so the state
 * is shared no matter which instance is registered.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for keeping track of when the app enters and/or leaves the foreground.
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ForegroundStateListener foregroundListener = null;
    public static boolean pendingResume = false;

    public static final ForegroundTracker instance = new ForegroundTracker();

    public final void setListener(ForegroundStateListener listener) {
        this.foregroundListener = listener;
        // Replays a missed resume once and clears the flag, so a second setListener call does not
        // fire it again.
        if (listener != null && pendingResume) {
            pendingResume = false;
            listener.onForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The field is read into a local first so a concurrent setListener(null) cannot clear it
        // between the check and the call.
        final ForegroundStateListener listener = foregroundListener;
        if (listener != null) {
            // A pause with no listener is neither recorded nor cleared from pendingResume.
            listener.onBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final ForegroundStateListener listener = foregroundListener;
        if(listener!=null){
            listener.onForeground();
        }else pendingResume = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
