package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;

/**
 * Stand-in for Fabric's Crashlytics, which no registry here serves: it only hands out the Answers
 * event log.
 */
public final class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Answers answers = new Answers();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }
}
