/*
 * Holds one q00 created at class initialization; a() returns that same instance.
 */
package com.google.android.gms.internal.ads;

public abstract class o00 {
    public static final q00 a = new q00();

    public static q00 a() {
        return a;
    }
}
