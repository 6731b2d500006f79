/*
 * Provides the Android-backed Localizer, wrapping a Context from which resources are read.
 * LocalizerKt.getContext unwraps it, and equality follows the wrapped Context.
 */
package localizer;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidContext extends Localizer {

    public final Context context;

    public AndroidContext(Context context) {
        // Goes through the marker constructor of Localizer, which simply delegates to the
        // no-argument one.
        super(null);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AndroidContext)) {
            return false;
        }
        AndroidContext other = (AndroidContext) obj;
        if (!Intrinsics.areEqual(this.context, other.context)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Consistent with equals, which compares the wrapped Contexts with their own equals.
        return this.context.hashCode();
    }

    public String toString() {
        return "AndroidContext(context=" + this.context + ')';
    }
}
