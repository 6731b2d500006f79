/*
 * Holds the dots list and DrawerState used by the concrete drawers; setState empties the list so
 * the next draw rebuilds it.
 */
package ui.dots;

import java.util.ArrayList;
import java.util.List;

public abstract class DotsDrawerBase implements DotsDrawer {
    public List dots;
    public DrawerState state;

    public DotsDrawerBase() {
        this.dots = new ArrayList();
    }

    @Override
    public void setState(final DrawerState state) {
        this.state = state;
        this.dots.clear();
    }

    @Override
    public DrawerState getState() {
        if (this.state == null) {
            this.state = new DrawerState();
        }
        return this.state;
    }

    @Override
    public List getDots() {
        return this.dots;
    }

    public int countDots(final float n, final float n2) {
        // For n=10 and n2=1: asin(0.1)≈0.1002, 3.0631/0.1002≈30.58, and adding 0.5 then truncating
        // gives 31. A radius of 0, or n2 larger than n, gives NaN, so the result is 1.
        return Math.max(1, (int)(3.063052912151454 / Math.asin(n2 / n) + 0.5));
    }

    public int getAlpha() {
        // Reads state directly, so state must be set first; an alpha of 0.5 gives 128.
        return Math.round(this.state.alpha * 255.0f);
    }
}
