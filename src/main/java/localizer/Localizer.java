/*
 * Declares the base type that supplies Android resources to Localizable values, with a factory
 * that always produces an AndroidContext.
 */
package localizer;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Localizer {
    public static final LocalizerFactory factory = new LocalizerFactory(null);

    public Localizer() {
    }

    public Localizer(DefaultConstructorMarker marker) {
        this();
    }

    public static final class LocalizerFactory {
        public LocalizerFactory() {
        }

        public LocalizerFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call wraps the given Context in a new AndroidContext.
         */
        public final Localizer forContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new AndroidContext(context);
        }

        public final Localizer forFragment(Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // this must only be called while it is.
            Context context = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            return new AndroidContext(context);
        }
    }
}
