/*
 * Resolves one entry of a string-array resource by array id and position.
 */
package localizer;

import kotlin.jvm.internal.Intrinsics;

public final class StringArrayResource implements CharSequenceLocalizable {
    public final int index;
    public final int resId;

    public StringArrayResource(int resId, int index) {
        this.resId = resId;
        this.index = index;
    }

    @Override // localizer.Localizable
    public CharSequence localize(Localizer localizer) {
        Intrinsics.checkNotNullParameter(localizer, "localizer");
        // The whole array is loaded on each call, and an index outside it throws
        // ArrayIndexOutOfBoundsException.
        String text = LocalizerKt.getContext(localizer).getResources().getStringArray(this.resId)[this.index];
        Intrinsics.checkNotNullExpressionValue(text, "get(...)");
        return text;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringArrayResource)) {
            return false;
        }
        StringArrayResource other = (StringArrayResource) obj;
        if (this.resId != other.resId) {
            return false;
        }
        if (this.index != other.index) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the two ids as 31 × resId + index, consistent with equals.
        return (this.resId * 31) + this.index;
    }

    public String toString() {
        return "StringArrayResource(stringArrayRes=" + this.resId + ", arrayIndex=" + this.index + ')';
    }
}
