/*
 * Serializable value holding one int color. getColor and colorValue return the same field, and
 * equality and hash follow that int alone.
 */
package app.activeinstance;

import java.io.Serializable;

public final class ScreenFilterColor implements Serializable {
    public final int color;

    public ScreenFilterColor(int color2) {
        this.color = color2;
    }

    public final int getColor() {
        return this.color;
    }

    public final int colorValue() {
        return this.color;
    }

    @Override
    public String toString() {
        return "ScreenFilterColor(color=" + this.color + ")";
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.color);
    }

    /**
     * Two instances with the same int are equal and hash alike; for example, new
     * ScreenFilterColor(5) equals another new ScreenFilterColor(5).
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScreenFilterColor)) {
            return false;
        }
        if (this.color != ((ScreenFilterColor) other).color) {
            return false;
        }
        return true;
    }
}
