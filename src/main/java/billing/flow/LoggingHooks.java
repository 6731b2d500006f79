/*
 * Pairs two no-argument callbacks, stored as onConnect and onDisconnect, in an immutable value
 * object. Neither callback is invoked here; the class only stores, exposes, compares and prints
 * them.
 */
package billing.flow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoggingHooks {
    public final Function0 onConnect;
    public final Function0 onDisconnect;

    public LoggingHooks(Function0 onConnect, Function0 onDisconnect) {
        Intrinsics.checkNotNullParameter(onConnect, "onConnect");
        Intrinsics.checkNotNullParameter(onDisconnect, "onDisconnect");
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
    }

    public final Function0 getOnConnect() {
        return this.onConnect;
    }

    public final Function0 getOnDisconnect() {
        return this.onDisconnect;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoggingHooks)) {
            return false;
        }
        // Callbacks are compared with their own equals. Lambdas without an equals override match
        // only the same instance, so hooks built twice from the same code are unequal.
        if (!Intrinsics.areEqual(this.onConnect, ((LoggingHooks) obj).onConnect)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onDisconnect, ((LoggingHooks) obj).onDisconnect)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (this.onConnect.hashCode() * 31) + this.onDisconnect.hashCode();
    }

    public String toString() {
        return "LoggingHooks(onConnect=" + this.onConnect + ", onDisconnect=" + this.onDisconnect + ')';
    }
}
