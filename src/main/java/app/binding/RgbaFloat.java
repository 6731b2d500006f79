/*
 * Holds a colour as four float channels, normally in 0..1, constructed in red, green, blue, alpha
 * order, as produced by ColorConverter.toRgbaFloat.
 */
package app.binding;

public final class RgbaFloat {
    public final float alpha;
    public final float blue;
    public final float green;
    public final float red;

    public RgbaFloat(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final float getBlue() {
        return this.blue;
    }

    public final float getGreen() {
        return this.green;
    }

    public final float getRed() {
        return this.red;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RgbaFloat)) {
            return false;
        }
        RgbaFloat other = (RgbaFloat) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the floatToIntBits hash, so equal objects always hash alike.
        if (Float.compare(this.red, other.red) != 0) {
            return false;
        }
        if (Float.compare(this.green, other.green) != 0) {
            return false;
        }
        if (Float.compare(this.blue, other.blue) != 0) {
            return false;
        }
        if (Float.compare(this.alpha, other.alpha) != 0) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the channels' bit patterns with the usual 31 multiplier, in red, green, blue,
        // alpha order.
        return (((((Float.floatToIntBits(this.red) * 31) + Float.floatToIntBits(this.green)) * 31) + Float.floatToIntBits(this.blue)) * 31) + Float.floatToIntBits(this.alpha);
    }

    public String toString() {
        return "Rgba(r=" + this.red + ", g=" + this.green + ", b=" + this.blue + ", a=" + this.alpha + ')';
    }
}
