/*
 * Returns the getDurationNanos value of a Finite's selvoTecMillis as a long, rejecting a null
 * receiver.
 */
package app.activeinstance;

import kotlin.jvm.internal.Intrinsics;

public abstract class SelvoTecExt {
    public static final long balanceMillis(SelvoTec.Finite finite) {
        Intrinsics.checkNotNullParameter(finite, "<this>");
        return finite.getSelvoTecMillis().getDurationNanos();
    }
}
