/*
 * Builds, without showing, an Android Toast whose text is localized from a
 * CharSequenceLocalizable, with the given duration.
 */
package localizer;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class ToastMessage implements Localizable {
    /**
     * Passed to Toast.makeText, which expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public final int duration;
    public final CharSequenceLocalizable toastText;

    public ToastMessage(CharSequenceLocalizable toastText, int duration) {
        Intrinsics.checkNotNullParameter(toastText, "toastText");
        this.toastText = toastText;
        this.duration = duration;
    }

    @Override // localizer.Localizable
    public Toast localize(Localizer localizer) {
        Intrinsics.checkNotNullParameter(localizer, "localizer");
        // Text and Toast use the same Localizer's Context; the caller must still call show() on
        // the result.
        return Toast.makeText(LocalizerKt.getContext(localizer), (CharSequence) this.toastText.localize(localizer), this.duration);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToastMessage)) {
            return false;
        }
        ToastMessage other = (ToastMessage) obj;
        if (!Intrinsics.areEqual(this.toastText, other.toastText)) {
            return false;
        }
        if (this.duration != other.duration) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (this.toastText.hashCode() * 31) + this.duration;
    }

    public String toString() {
        return "ToastData(toastText=" + this.toastText + ", " + ("toastLength=" + this.duration) + ')';
    }
}
