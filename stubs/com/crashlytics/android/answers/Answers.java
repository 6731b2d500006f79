package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Fabric's Answers, which no registry here serves: each custom event is written to
 * the log.
 */
public final class Answers {
    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
