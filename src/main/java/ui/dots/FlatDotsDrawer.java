/*
 * Draws concentric rings of dots centred on the canvas, colours each dot by its angle and radius,
 * and records every drawn position in the dots list.
 */
package ui.dots;

import android.graphics.Color;
import android.graphics.Paint;

import app.theme.Dot;

import app.paint.PaintFactory;

public class FlatDotsDrawer extends DotsDrawerBase {
    public float[] hsv;
    public Paint paint;

    public FlatDotsDrawer() {
        this.paint = PaintFactory.getInstance().createPaint();
        this.hsv = new float[3];
    }

    @Override
    public void draw() {
        final int size = this.dots.size();
        int n = 0;
        final float n2 = this.state.canvas.getWidth() / 2.0f;
        final int a = this.state.ringCount;
        final float b = this.state.maxRadius;
        final float c = this.state.dotSize;
        int i = 0;
        while (i < a) {
            // Rings are spaced evenly from the centre: ringCount 3 and maxRadius 100 give radii 0,
            // 50 and 100, and a single ring sits at the centre.
            final float n3 = a > 1 ? (float)i / (a - 1) * b : 0.0f;
            final int countDots = this.countDots(n3, c);
            for (int j = 0; j < countDots; ++j) {
                // The angle is 2π·j/count, shifted by half a step on even-numbered rings (i=0, 2,
                // ...) so neighbouring rings stagger.
                final double n4 = 6.283185307179586 * j / countDots + 3.141592653589793 / countDots * ((i + 1) % 2);
                final float n5 = n2 + (float)(n3 * Math.cos(n4));
                final float n6 = n2 + (float)(n3 * Math.sin(n4));
                // Hue follows the angle in degrees, and saturation runs from 0 at the centre to 1
                // on the outermost ring.
                this.hsv[0] = (float)(n4 * 180.0 / 3.141592653589793);
                this.hsv[1] = n3 / b;
                this.hsv[2] = this.state.brightness;
                this.paint.setColor(Color.HSVToColor(this.hsv));
                this.paint.setAlpha(this.getAlpha());
                this.state.canvas.drawCircle(n5, n6, c - this.state.dotInset, this.paint);
                // Existing Dot objects are updated in place and new ones are appended past the old
                // size, so the list only grows between setState calls.
                if (n++ >= size) {
                    this.dots.add(new Dot(n5, n6, this.hsv));
                }
                else {
                    ((Dot)this.dots.get(n - 1)).update(n5, n6, this.hsv);
                }
            }
            ++i;
        }
    }
}
