/*
 * Holds three non-null inputs: a no-argument function stored as billingClientFactory, a dispatcher
 * factory, and the connect and disconnect logging hooks. It invokes nothing itself; it only keeps
 * the values and exposes them through getters. Equality, hashing and printing combine all three
 * fields in order.
 */
package billing.flow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DisconnectedBillingClientFactory {
    /**
     * Stored as a raw Function0, so this class does not check the type of the value the function
     * returns.
     */
    public final Function0 billingClientFactory;
    public final CoroutineDispatcherFactory coroutineDispatcherFactory;
    public final LoggingHooks loggingHooks;

    public DisconnectedBillingClientFactory(Function0 billingClientFactory, CoroutineDispatcherFactory coroutineDispatcherFactory, LoggingHooks loggingHooks) {
        Intrinsics.checkNotNullParameter(billingClientFactory, "billingClientFactory");
        Intrinsics.checkNotNullParameter(coroutineDispatcherFactory, "coroutineDispatcherFactory");
        Intrinsics.checkNotNullParameter(loggingHooks, "loggingHooks");
        this.billingClientFactory = billingClientFactory;
        this.coroutineDispatcherFactory = coroutineDispatcherFactory;
        this.loggingHooks = loggingHooks;
    }

    public final Function0 getBillingClientFactory() {
        return this.billingClientFactory;
    }

    public final CoroutineDispatcherFactory getCoroutineDispatcherFactory() {
        return this.coroutineDispatcherFactory;
    }

    public final LoggingHooks getLoggingHooks() {
        return this.loggingHooks;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisconnectedBillingClientFactory)) {
            return false;
        }
        // A lambda that does not override equals compares by identity, so two holders built from
        // separate but identical lambdas compare unequal.
        if (!Intrinsics.areEqual(this.billingClientFactory, ((DisconnectedBillingClientFactory) obj).billingClientFactory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coroutineDispatcherFactory, ((DisconnectedBillingClientFactory) obj).coroutineDispatcherFactory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loggingHooks, ((DisconnectedBillingClientFactory) obj).loggingHooks)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // With field hashes 1, 2 and 3 this gives (1*31 + 2)*31 + 3 = 1026.
        return (((this.billingClientFactory.hashCode() * 31) + this.coroutineDispatcherFactory.hashCode()) * 31) + this.loggingHooks.hashCode();
    }

    public String toString() {
        return "DisconnectedBillingClientFactory(billingClientFactory=" + this.billingClientFactory + ", coroutineDispatcherFactory=" + this.coroutineDispatcherFactory + ", loggingHooks=" + this.loggingHooks + ')';
    }
}
