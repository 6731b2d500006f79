/*
 * Groups a billing client with a dispatcher factory and a purchases flow, without the coroutine
 * scope that ConnectedBillingClientScope carries. Fields are set once after non-null checks and
 * never change. Getters exist for the client and the flow; the dispatcher factory is read through
 * its public field. Equality and hashing use all three fields.
 */
package billing.flow;

import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.BillingClient;

public final class DisconnectedBillingClientScope {
    public final BillingClient billingClient;
    public final CoroutineDispatcherFactory coroutineDispatcherFactory;
    public final Flow purchasesFlow;

    public DisconnectedBillingClientScope(BillingClient billingClient, CoroutineDispatcherFactory coroutineDispatcherFactory, Flow purchasesFlow) {
        Intrinsics.checkNotNullParameter(billingClient, "billingClient");
        Intrinsics.checkNotNullParameter(coroutineDispatcherFactory, "coroutineDispatcherFactory");
        Intrinsics.checkNotNullParameter(purchasesFlow, "purchasesFlow");
        this.billingClient = billingClient;
        this.coroutineDispatcherFactory = coroutineDispatcherFactory;
        this.purchasesFlow = purchasesFlow;
    }

    public final BillingClient getBillingClient() {
        return this.billingClient;
    }

    public final Flow getPurchasesFlow() {
        return this.purchasesFlow;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisconnectedBillingClientScope)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.billingClient, ((DisconnectedBillingClientScope) obj).billingClient)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coroutineDispatcherFactory, ((DisconnectedBillingClientScope) obj).coroutineDispatcherFactory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchasesFlow, ((DisconnectedBillingClientScope) obj).purchasesFlow)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses the same order as equals: client, dispatcher factory, then flow. Each step
        // multiplies the running value by 31, with int wraparound.
        return (((this.billingClient.hashCode() * 31) + this.coroutineDispatcherFactory.hashCode()) * 31) + this.purchasesFlow.hashCode();
    }

    public String toString() {
        // The printed label is DisconnectedBillingClient2 rather than the class name, so log
        // searches must use that text.
        return "DisconnectedBillingClient2(billingClient=" + this.billingClient + ", coroutineDispatcherFactory=" + this.coroutineDispatcherFactory + ", purchasesFlow=" + this.purchasesFlow + ')';
    }
}
