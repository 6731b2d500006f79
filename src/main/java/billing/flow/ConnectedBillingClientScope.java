/*
 * Bundles four objects: a billing client, a coroutine scope stored as connectedCoroutineScope, a
 * dispatcher factory and a purchases flow. Instances are immutable value holders. Every field is
 * checked non-null at construction and afterwards is only read through the public fields or
 * getters. Equality, hashing and printing cover all four fields in declaration order, so two
 * holders are equal only when every component is equal.
 */
package billing.flow;

import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.BillingClient;
import kotlinx.coroutines.CoroutineScope;

public final class ConnectedBillingClientScope {
    public final BillingClient billingClient;
    public final CoroutineScope connectedCoroutineScope;
    public final CoroutineDispatcherFactory coroutineDispatcherFactory;
    public final Flow purchasesFlow;

    public ConnectedBillingClientScope(BillingClient billingClient, CoroutineScope connectedCoroutineScope, CoroutineDispatcherFactory coroutineDispatcherFactory, Flow purchasesFlow) {
        // Each check throws before any field is assigned, so a half-filled holder is never
        // produced.
        Intrinsics.checkNotNullParameter(billingClient, "billingClient");
        Intrinsics.checkNotNullParameter(connectedCoroutineScope, "connectedCoroutineScope");
        Intrinsics.checkNotNullParameter(coroutineDispatcherFactory, "coroutineDispatcherFactory");
        Intrinsics.checkNotNullParameter(purchasesFlow, "purchasesFlow");
        this.billingClient = billingClient;
        this.connectedCoroutineScope = connectedCoroutineScope;
        this.coroutineDispatcherFactory = coroutineDispatcherFactory;
        this.purchasesFlow = purchasesFlow;
    }

    public final BillingClient getBillingClient() {
        return this.billingClient;
    }

    public final CoroutineScope getConnectedCoroutineScope() {
        return this.connectedCoroutineScope;
    }

    public final CoroutineDispatcherFactory getCoroutineDispatcherFactory() {
        return this.coroutineDispatcherFactory;
    }

    public final Flow getPurchasesFlow() {
        return this.purchasesFlow;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectedBillingClientScope)) {
            return false;
        }
        // Fields are compared in declaration order and the first mismatch returns false; each
        // comparison uses the component's own equals.
        if (!Intrinsics.areEqual(this.billingClient, ((ConnectedBillingClientScope) obj).billingClient)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.connectedCoroutineScope, ((ConnectedBillingClientScope) obj).connectedCoroutineScope)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coroutineDispatcherFactory, ((ConnectedBillingClientScope) obj).coroutineDispatcherFactory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchasesFlow, ((ConnectedBillingClientScope) obj).purchasesFlow)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the four field hashes with a 31 multiplier, and int overflow wraps silently. With
        // hashes 1, 2, 3 and 4 this gives ((1*31+2)*31+3)*31+4 = (1026*31)+4 = 31810.
        return (((((this.billingClient.hashCode() * 31) + this.connectedCoroutineScope.hashCode()) * 31) + this.coroutineDispatcherFactory.hashCode()) * 31) + this.purchasesFlow.hashCode();
    }

    public String toString() {
        return "ConnectedBillingClientScope(billingClient=" + this.billingClient + ", connectedCoroutineScope=" + this.connectedCoroutineScope + ", coroutineDispatcherFactory=" + this.coroutineDispatcherFactory + ", purchasesFlow=" + this.purchasesFlow + ')';
    }
}
