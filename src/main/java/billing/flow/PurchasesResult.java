/*
 * Represents a purchases operation as either a success, carrying a BillingResult and an optional
 * payload of any type, or a failure carrying only the BillingResult. Both subtypes expose
 * getBillingResult, so callers can read the status without knowing the branch, then match on the
 * subtype to reach the payload. Equality, hashing and printing are by field values.
 */
package billing.flow;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.BillingResult;

public abstract sealed class PurchasesResult {
    public PurchasesResult(DefaultConstructorMarker marker) {
        this();
    }

    public PurchasesResult() {}

    public static final class PurchasesSuccess extends PurchasesResult {
        public final BillingResult billingResult;
        /**
         * Untyped and nullable with no check. A success may carry null, and using the payload as a
         * specific type requires a cast.
         */
        public final Object successResult;

        public PurchasesSuccess(BillingResult billingResult, Object obj) {
            super(null);
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            this.billingResult = billingResult;
            this.successResult = obj;
        }

        public BillingResult getBillingResult() {
            return this.billingResult;
        }

        public final Object getSuccessResult() {
            return this.successResult;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PurchasesSuccess)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.billingResult, ((PurchasesSuccess) obj).billingResult)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.successResult, ((PurchasesSuccess) obj).successResult)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result = this.billingResult.hashCode();
            // A null payload adds nothing, so a success with billing hash 7 and no payload hashes
            // to 7*31 = 217. Two such successes stay consistent with equals because areEqual
            // treats two nulls as equal.
            if (this.successResult == null) {
                return result * 31;
            }
            return (result * 31) + this.successResult.hashCode();
        }

        public String toString() {
            return "Success(billingResult=" + this.billingResult + ", successResult=" + this.successResult + ')';
        }
    }

    public static final class PurchasesFailure extends PurchasesResult {
        public final BillingResult billingResult;

        public PurchasesFailure(BillingResult billingResult) {
            super(null);
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            this.billingResult = billingResult;
        }

        public BillingResult getBillingResult() {
            return this.billingResult;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PurchasesFailure)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.billingResult, ((PurchasesFailure) obj).billingResult)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Only the billing result takes part, so two failures are equal exactly when their
            // BillingResult objects are equal under BillingResult.equals.
            return this.billingResult.hashCode();
        }

        public String toString() {
            return "Failure(billingResult=" + this.billingResult + ')';
        }
    }
}
