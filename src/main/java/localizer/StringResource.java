/*
 * Resolves a single string resource by id to its text.
 */
package localizer;

import kotlin.jvm.internal.Intrinsics;

public final class StringResource implements CharSequenceLocalizable {
    public final int resId;

    public StringResource(int resId) {
        this.resId = resId;
    }

    @Override // localizer.Localizable
    public CharSequence localize(Localizer localizer) {
        Intrinsics.checkNotNullParameter(localizer, "localizer");
        // getText keeps any styled spans in the resource, unlike getString, and applies no
        // formatting.
        CharSequence text = LocalizerKt.getContext(localizer).getResources().getText(this.resId);
        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
        return text;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringResource)) {
            return false;
        }
        StringResource other = (StringResource) obj;
        // Equality and hash rest only on the resource id.
        return this.resId == other.resId;
    }

    public int hashCode() {
        return this.resId;
    }

    public String toString() {
        return "StringResource(stringRes=" + this.resId + ')';
    }
}
