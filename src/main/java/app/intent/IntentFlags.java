/*
 * Models pending-intent flags as a closed set of subclasses, of which ImmutableFlags is the only
 * one. toPlatformFlags turns a value into the integer the platform expects by adding the immutable
 * bit from PendingIntentFlags to the caller's flags.
 */
package app.intent;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class IntentFlags {
    public IntentFlags() {
    }

    public IntentFlags(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Only ImmutableFlags is supported, and any other subclass throws NoWhenBranchMatchedException. For example, flags 0
     * yields just the immutable bit on API 23 and later.
     */
    public final int toPlatformFlags() {
        if (!(this instanceof ImmutableFlags)) {
            throw new NoWhenBranchMatchedException();
        }
        // Because the bits are ORed, passing flags that already contain the immutable bit gives
        // the same result.
        return ((ImmutableFlags) this).getFlags() | PendingIntentFlags.INSTANCE.immutableFlag();
    }

    public static final class ImmutableFlags extends IntentFlags {

        public final int flags;

        public ImmutableFlags(int flags) {
            super(null);
            this.flags = flags;
        }

        public int getFlags() {
            return this.flags;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Two instances are equal exactly when their flag integers match, and hashCode returns
            // that integer, keeping hashing consistent with equality.
            return (other instanceof ImmutableFlags) && this.flags == ((ImmutableFlags) other).flags;
        }

        @Override
        public int hashCode() {
            return this.flags;
        }

        @Override
        public String toString() {
            return "Immutable(flags=" + this.flags + ")";
        }
    }
}
