package app.activeinstance;

import android.content.res.Resources;

import app.config.AnimResourceIds;

import app.settings.SettingBase;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Alpha setting whose single property, alpha, is exposed through asMap.
 */
public final class ScreenFilterAlpha extends SettingBase {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * The alpha of the stored value, clamped to the resources' range, as Companion.fromResources
     * gives it.
     */
    public static ScreenFilterAlpha fromResources(Resources resources, int it) {
        return Companion.fromResources(resources, it);
    }
    public final int alpha;

    public ScreenFilterAlpha(int alpha2) {
        this.alpha = alpha2;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public Map asMap() {
        // The property list comes from AlphaProperty, which reads the alpha field of this
        // instance.
        return toPropertyMap((java.util.List) kotlin.collections.CollectionsKt.listOf(AlphaProperty.INSTANCE), this);
    }

    public ScreenFilterAlpha(int alpha2, DefaultConstructorMarker $constructor_marker) {
        this(alpha2);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final ScreenFilterAlpha fromResources(Resources resources, int it) {
            Intrinsics.checkNotNullParameter(resources, "resources");
            // The stored int is not used directly: it is clamped into the range of the alphaMin
            // and alphaMax integer resources before construction.
            return new ScreenFilterAlpha(kotlin.ranges.RangesKt.coerceIn(it, new kotlin.ranges.IntRange(resources.getInteger(AnimResourceIds.alphaMin), resources.getInteger(AnimResourceIds.alphaMax))), (DefaultConstructorMarker) null);
        }
    }
}
