/*
 * Converts colours between a packed 32-bit int, with alpha in the top byte followed by red, green
 * and blue, and an RgbaFloat holding each channel in 0..1. copyWith rebuilds a packed colour from
 * a float colour with selected channels overridden.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

public abstract class ColorConverter {
    /**
     * Each mask bit nulls one override (1 red, 2 green, 4 blue, 8 alpha), so that channel is taken
     * from the source colour; for example, mask 6 keeps the source green and blue.
     */
    public static RgbaInt copyWith$default(RgbaFloat rgbaFloat, Float red, Float green, Float blue, Float alpha, int mask, Object obj) {
        if ((mask & 1) != 0) {
            red = null;
        }
        if ((mask & 2) != 0) {
            green = null;
        }
        if ((mask & 4) != 0) {
            blue = null;
        }
        if ((mask & 8) != 0) {
            alpha = null;
        }
        return copyWith(rgbaFloat, red, green, blue, alpha);
    }

    public static final RgbaFloat toRgbaFloat(int rgba) {
        // Each byte is masked with 255 after shifting, so the sign bit does not leak into alpha;
        // for example, 0x80FF0000 gives alpha 128/255 ≈ 0.502, red 1.0, green 0 and blue 0.
        return new RgbaFloat(((rgba >> 16) & 255) / 255.0f, ((rgba >> 8) & 255) / 255.0f, (rgba & 255) / 255.0f, ((rgba >> 24) & 255) / 255.0f);
    }

    /**
     * The argument order is alpha, red, green, blue, unlike RgbaFloat's constructor order. Adding
     * 0.5 before truncating rounds to the nearest step: 0.5 × 255 = 127.5, which becomes 128.
     * Inputs are not clamped, so each should lie in 0..1 to keep its byte within its own 8 bits.
     */
    public static final RgbaInt toRgbaInt(float alpha, float red, float green, float blue) {
        return new RgbaInt((((int) ((alpha * 255.0f) + 0.5f)) << 24) | (((int) ((red * 255.0f) + 0.5f)) << 16) | (((int) ((green * 255.0f) + 0.5f)) << 8) | ((int) ((blue * 255.0f) + 0.5f)));
    }

    public static final RgbaInt copyWith(RgbaFloat rgbaFloat, Float red, Float green, Float blue, Float alpha) {
        Intrinsics.checkNotNullParameter(rgbaFloat, "<this>");
        // A non-null override wins; otherwise the source channel is used.
        return toRgbaInt(alpha != null ? alpha.floatValue() : rgbaFloat.getAlpha(), red != null ? red.floatValue() : rgbaFloat.getRed(), green != null ? green.floatValue() : rgbaFloat.getGreen(), blue != null ? blue.floatValue() : rgbaFloat.getBlue());
    }
}
