/*
 * Wraps a packed 32-bit colour, with alpha in the top byte as built by ColorConverter.toRgbaInt;
 * equality and hash both use the raw int.
 */
package app.binding;

public final class RgbaInt {
    public final int rgba;

    public RgbaInt(int rgba) {
        this.rgba = rgba;
    }

    public final int getRgba() {
        return this.rgba;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RgbaInt)) {
            return false;
        }
        RgbaInt other = (RgbaInt) obj;
        return this.rgba == other.rgba;
    }

    public int hashCode() {
        return this.rgba;
    }

    public String toString() {
        // Prints the int in signed decimal, so any alpha of 128 or more shows as negative; for
        // example, 0xFF000000 prints -16777216.
        return "RgbaInt(rgba=" + this.rgba + ')';
    }
}
