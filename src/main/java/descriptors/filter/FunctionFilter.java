/*
 * Lets a caller decide, for each class and function pair, whether a function is kept. Both nested
 * filters hold no state and are shared through INSTANCE. AcceptAll keeps every pair, while
 * SkipAnnotated looks only at the function, never the class.
 */
package descriptors.filter;

import kotlin.jvm.internal.Intrinsics;

import s6.e_2;
import s6.g0_2;

public interface FunctionFilter {
    boolean isAllowed(final e_2 classDescriptor, final g0_2 functionDescriptor);

    final class AcceptAll implements FunctionFilter {
        public static final AcceptAll INSTANCE = new AcceptAll();

        @Override
        public boolean isAllowed(final e_2 classDescriptor, final g0_2 functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            return true;
        }
    }

    final class SkipAnnotated implements FunctionFilter {
        public static final SkipAnnotated INSTANCE = new SkipAnnotated();

        @Override
        public boolean isAllowed(final e_2 classDescriptor, final g0_2 functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // A function is dropped exactly when n().r(...) is true for the excluded annotation
            // name; the class descriptor is only null-checked.
            return !functionDescriptor.n().r(AnnotationNames.getExcludedAnnotation());
        }
    }
}
