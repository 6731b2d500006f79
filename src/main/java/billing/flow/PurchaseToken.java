/*
 * Wraps a purchase token string in a distinct type that still acts as a CharSequence, so it can go
 * where text is expected while staying separate from plain strings in signatures. charAt and
 * length delegate through helper methods to the wrapped string. Equality and hashing follow the
 * string's.
 */
package billing.flow;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseToken implements CharSequence {
    public final String purchaseToken;

    public PurchaseToken(String purchaseToken) {
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        this.purchaseToken = purchaseToken;
    }

    public char charAtPosition(int i) {
        return this.purchaseToken.charAt(i);
    }

    public final String getPurchaseToken() {
        return this.purchaseToken;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchaseToken, ((PurchaseToken) obj).purchaseToken)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.purchaseToken.hashCode();
    }

    public int textLength() {
        return this.purchaseToken.length();
    }

    /**
     * Returns the wrapped form, not the bare token, so code that needs only the token text must
     * call getPurchaseToken.
     */
    public String toString() {
        return "PurchaseToken(purchaseToken=" + this.purchaseToken + ')';
    }

    @Override // java.lang.CharSequence
    public final char charAt(int i) {
        return charAtPosition(i);
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return textLength();
    }

    @Override // java.lang.CharSequence
    public CharSequence subSequence(int i, int i3) {
        // Returns a slice of the underlying String, not a PurchaseToken, and throws for bounds
        // outside 0..length or with start after end.
        return this.purchaseToken.subSequence(i, i3);
    }
}
