/*
 * Draws concentric rings of dots like the flat drawer, but varies dot size per ring and caps each
 * ring at twice the ring count.
 */
package ui.dots;

import android.graphics.Color;
import android.graphics.Paint;

import app.theme.Dot;

import app.paint.PaintFactory;

public class RingDotsDrawer extends DotsDrawerBase {
    public float[] hsv;
    public Paint paint;
    /**
     * Multiplier on dotSize that sets how far the per-ring size offset can swing.
     */
    public float spacing;

    public RingDotsDrawer() {
        this.paint = PaintFactory.getInstance().createPaint();
        this.hsv = new float[3];
        this.spacing = 1.2f;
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
            final float n3 = i;
            final float n4 = a > 1 ? n3 / (a - 1) * b : 0.0f;
            float n5;
            if (i == 0) {
                n5 = 0.0f;
            } else {
                // The offset grows across rings. With ringCount 4, dotSize 10 and spacing 1.2, i=1
                // gives -3, i=2 gives 0 and i=3 gives +3; ring 0 gets no offset.
                n5 = (n3 - a / 2.0f) / a * (this.spacing * c);
            }
            // The floor keeps the drawn radius, max minus dotInset, at 1.5 or more even when the
            // offset is negative.
            final float max = Math.max(1.5f + this.state.dotInset, c + n5);
            // With ringCount 4, no ring holds more than 8 dots, however large its radius.
            final int min = Math.min(this.countDots(n4, max), a * 2);
            for (int j = 0; j < min; ++j) {
                final double n6 = 6.283185307179586 * j / min + 3.141592653589793 / min * ((i + 1) % 2);
                final float n7 = n2 + (float)(n4 * Math.cos(n6));
                final float n8 = n2 + (float)(n4 * Math.sin(n6));
                this.hsv[0] = (float)(180.0 * n6 / 3.141592653589793);
                this.hsv[1] = n4 / b;
                this.hsv[2] = this.state.brightness;
                this.paint.setColor(Color.HSVToColor(this.hsv));
                this.paint.setAlpha(this.getAlpha());
                this.state.canvas.drawCircle(n7, n8, max - this.state.dotInset, this.paint);
                // Reuses Dot objects by position and appends only beyond the previous size.
                if (n++ >= size) {
                    this.dots.add(new Dot(n7, n8, this.hsv));
                }
                else {
                    ((Dot)this.dots.get(n - 1)).update(n7, n8, this.hsv);
                }
            }
            ++i;
        }
    }
}
