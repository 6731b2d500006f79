/*
 * Kotlin property reference to ScreenFilterAlpha.alpha. get casts the receiver to
 * ScreenFilterAlpha and boxes its alpha; ScreenFilterAlpha.asMap uses this reference to build its
 * map.
 */
package app.activeinstance;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class AlphaProperty extends PropertyReference1Impl {
    public static final AlphaProperty INSTANCE = new AlphaProperty();

    @Override
    public Object get(Object receiver) {
        return Integer.valueOf(((ScreenFilterAlpha) receiver).getAlpha());
    }

    public AlphaProperty() {
        super(ScreenFilterAlpha.class, "alpha", "getAlpha()I", 0);
    }
}
