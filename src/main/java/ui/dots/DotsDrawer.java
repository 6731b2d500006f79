/*
 * Contract for drawing dots from a settable DrawerState and reading back the dots that were drawn.
 */
package ui.dots;

import java.util.List;

public interface DotsDrawer {
    void draw();
    void setState(final DrawerState drawerState);
    DrawerState getState();
    List getDots();
}
