/*
 * Describes four per-class queries: functions by name, and property, constructor and nested-class
 * names. NoSyntheticMembers answers each with the value of q_2.h(). Its arguments are only
 * null-checked, so the answer never varies with the name or class given.
 */
package descriptors.filter;

import O5.q_2;

import R6.f_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

import s6.e_2;

public interface SyntheticMemberScope {
    Collection getFunctionsByName(final f_2 name, final e_2 classDescriptor);
    Collection getPropertyNames(final e_2 classDescriptor);
    Collection getConstructorNames(final e_2 classDescriptor);
    Collection getNestedClassNames(final e_2 classDescriptor);

    final class NoSyntheticMembers implements SyntheticMemberScope {
        /**
         * One shared instance serves every caller, since the object holds no state.
         */
        public static final NoSyntheticMembers EMPTY = new NoSyntheticMembers();

        @Override
        public Collection getFunctionsByName(final f_2 name, final e_2 classDescriptor) {
            // The name argument is passed to Intrinsics.e before the result, even though the result never
            // depends on it.
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return q_2.h();
        }

        @Override
        public Collection getPropertyNames(final e_2 classDescriptor) {
            // A null descriptor throws here instead of reaching q_2.h().
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return q_2.h();
        }

        @Override
        public Collection getConstructorNames(final e_2 classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return q_2.h();
        }

        @Override
        public Collection getNestedClassNames(final e_2 classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return q_2.h();
        }
    }
}
