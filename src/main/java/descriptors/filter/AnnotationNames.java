/*
 * Keeps the one annotation name, read from o_2.a_2.T, that SkipAnnotated checks functions against.
 */
package descriptors.filter;

import R6.c_2;

import p6.o_2;

public abstract class AnnotationNames {
    public static final c_2 EXCLUDED_ANNOTATION = o_2.a_2.T;

    public static final c_2 getExcludedAnnotation() {
        return AnnotationNames.EXCLUDED_ANNOTATION;
    }
}
