/*
 * Maps each PurchaseState constant to the text label used for storage and hands every constant,
 * together with that mapping, to LabelConverter.
 */
package app.db.entity;

import app.db.support.LabelConverter;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseStateConverter extends LabelConverter<PurchaseState> {
    public PurchaseStateConverter() {
        super(PurchaseState.values(), value -> toStorageKey(value));
    }

    public static final String toStorageKey(PurchaseState state) {
        Intrinsics.checkNotNullParameter(state, "<this>");
        String key;
        switch (state) {
            case Purchased:
                key = "Purchased";
                break;
            case NotPurchased:
                key = "NotPurchased";
                break;
            // Reached only by a constant with no case above, so a new PurchaseState constant makes
            // toStorageKey throw until it gets its own label.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return key;
    }

}
