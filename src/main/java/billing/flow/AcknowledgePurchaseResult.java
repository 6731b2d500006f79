/*
 * Models the outcome of acknowledging a purchase as a closed set of four value types. Two carry
 * the BillingResult returned for a success or an error, and two carry a UnitSetting for a purchase
 * that is not yet made or is already acknowledged. Callers branch on the concrete subtype. Each
 * subtype compares, hashes and prints by its single field, so two results with equal payloads are
 * interchangeable as map keys or in assertions. The marker-taking constructor lets every subtype
 * call super(null) without the base class holding any state.
 */
package billing.flow;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.BillingResult;
import app.settings.UnitSetting;

/**
 * Sealed, so the four nested classes are the only subtypes and a type switch over them can be
 * exhaustive.
 */
public abstract sealed class AcknowledgePurchaseResult {
    /**
     * The marker argument is ignored; it only gives the nested subclasses a distinct super
     * constructor to call with null.
     */
    public AcknowledgePurchaseResult(DefaultConstructorMarker marker) {
        this();
    }

    public AcknowledgePurchaseResult() {}

    public static final class AcknowledgeSuccess extends AcknowledgePurchaseResult {
        public final BillingResult billingResult;

        public AcknowledgeSuccess(BillingResult billingResult) {
            super(null);
            // A null result throws before the field is set, so billingResult is never null and
            // hashCode can call it directly.
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            this.billingResult = billingResult;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AcknowledgeSuccess)) {
                return false;
            }
            // areEqual is null-safe, though the constructor check means both sides are non-null
            // here; equality therefore rests on BillingResult.equals.
            if (!Intrinsics.areEqual(this.billingResult, ((AcknowledgeSuccess) obj).billingResult)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.billingResult.hashCode();
        }

        public String toString() {
            return "Success(billingResult=" + this.billingResult + ')';
        }
    }

    public static final class AcknowledgeError extends AcknowledgePurchaseResult {
        public final BillingResult billingResult;

        public AcknowledgeError(BillingResult billingResult) {
            super(null);
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            this.billingResult = billingResult;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AcknowledgeError)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.billingResult, ((AcknowledgeError) obj).billingResult)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.billingResult.hashCode();
        }

        public String toString() {
            return "Error(billingResult=" + this.billingResult + ')';
        }
    }

    public static final class NotPurchasedYet extends AcknowledgePurchaseResult {
        public final UnitSetting unit;

        public NotPurchasedYet() {
            // Passes a null unit with mask 1. Since 1 & 1 is 1, the three-argument constructor
            // swaps the null for new UnitSetting() before the not-null check runs, so this path
            // never throws.
            this(null, 1, null);
        }

        public NotPurchasedYet(UnitSetting unit) {
            super(null);
            Intrinsics.checkNotNullParameter(unit, "unit");
            this.unit = unit;
        }

        // Uses a new default unit when bit 0 of the mask is set.
        public NotPurchasedYet(UnitSetting unit, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? new UnitSetting() : unit);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NotPurchasedYet)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.unit, ((NotPurchasedYet) obj).unit)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Hashes only unit, matching equals, which compares only unit.
            return this.unit.hashCode();
        }

        public String toString() {
            return "NotPurchasedYet(unit=" + this.unit + ')';
        }
    }

    public static final class AlreadyAcknowledged extends AcknowledgePurchaseResult {
        public final UnitSetting unit;

        public AlreadyAcknowledged() {
            // Takes the same default path as NotPurchasedYet, so each no-argument instance gets
            // its own new UnitSetting. Whether two such instances are equal depends on
            // UnitSetting.equals.
            this(null, 1, null);
        }

        public AlreadyAcknowledged(UnitSetting unit) {
            super(null);
            Intrinsics.checkNotNullParameter(unit, "unit");
            this.unit = unit;
        }

        // Uses a new default unit when bit 0 of the mask is set.
        public AlreadyAcknowledged(UnitSetting unit, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? new UnitSetting() : unit);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AlreadyAcknowledged)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.unit, ((AlreadyAcknowledged) obj).unit)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.unit.hashCode();
        }

        public String toString() {
            // The printed label is AlreadyPreviouslyAcknowledged rather than the class name, so
            // log searches must use that text.
            return "AlreadyPreviouslyAcknowledged(unit=" + this.unit + ')';
        }
    }
}
