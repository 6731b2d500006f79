package ui.dots;

import android.graphics.Canvas;

/**
 * What a dots drawer draws: the target canvas, the ring layout (ring count, outer radius, dot size
 * and the inset between dots) and the brightness and alpha every dot gets.
 */
public class DrawerState {
    public Canvas canvas;
    public int ringCount;
    public float maxRadius;
    public float dotSize;
    public float dotInset;
    public float brightness = 1f;
    public float alpha = 1f;
}
