/*
 * Helpers that throw. fail always raises IllegalStateException with the given message, so its Void
 * result is never returned.
 */
package util.checks;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

public abstract class Checks {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public static final Void fail(final String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        throw new IllegalStateException(message.toString());
    }

    public static Void failOrDefault(final String s, final int i, final Object o) {
        // If the lowest bit of i is set, "should not be called" replaces s: i=1 or 3 uses it, and
        // i=0 or 2 uses s.
        return Checks.fail((i & 1) != 0 ? "should not be called" : s);
    }
}
