/*
 * Wraps a single non-null PurchasesResult in its own type. Equality, hashing and printing are
 * taken straight from that one field.
 */
package billing.flow;

import kotlin.jvm.internal.Intrinsics;

public final class ConsumeResult {
    public final PurchasesResult purchasesResult;

    public ConsumeResult(PurchasesResult purchasesResult) {
        // A null result throws here, so hashCode never dereferences null.
        Intrinsics.checkNotNullParameter(purchasesResult, "purchasesResult");
        this.purchasesResult = purchasesResult;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConsumeResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchasesResult, ((ConsumeResult) obj).purchasesResult)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.purchasesResult.hashCode();
    }

    public String toString() {
        return "ConsumeResult(purchasesResult=" + this.purchasesResult + ')';
    }
}
