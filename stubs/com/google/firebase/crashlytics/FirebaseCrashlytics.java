// Stand-in for Firebase Crashlytics, which the registries here do not serve: it only logs what the
// app records.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics()
    {
    }

    public static FirebaseCrashlytics getInstance()
    {
        return INSTANCE;
    }

    public void recordException(Throwable throwable)
    {
        Log.w("FirebaseCrashlytics", "recordException", throwable);
    }
}
