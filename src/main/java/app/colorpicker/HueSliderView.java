/*
 * Draws a brightness slider. The track runs from black to the current color's hue and saturation
 * at full HSV value, and the thumb is that color at the chosen brightness. setColor stores the
 * color and takes the thumb position from its brightness, and drags are passed to the ColorPicker
 * as lightness through applyValue.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import app.paint.PaintFactory;
import app.theme.ColorPicker;
import app.theme.ColorUtils;

public class HueSliderView extends SliderView
{
    public int color;
    public ColorPicker colorPicker;
    public Paint gradientPaint = PaintFactory.builder().build();
    public Paint thumbPaint = PaintFactory.builder().build();
    public Paint borderPaint = PaintFactory.builder()
            .color(Color.WHITE)
            .xfermode(PorterDuff.Mode.CLEAR)
            .build();

    /**
     * Instantiates a new Hue slider view.
     *
     * @param context the context
     */
    public HueSliderView(Context context)
    {
        super(context);
    }

    @Override
    public void drawBackground(Canvas canvas)
    {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float[] hsv = new float[3];
        // Hue and saturation come from the color and stay fixed; each strip changes only hsv[2].
        Color.colorToHSV(color, hsv);
        int leftInset = Math.max(2, width / 256);
        int x = 0;
        while (x <= width)
        {
            // The value goes from 0 (black) at x = 0 to 1 (full brightness) at x = width - 1.
            hsv[2] = x / (float) (width - 1);
            gradientPaint.setColor(Color.HSVToColor(hsv));
            canvas.drawRect(x, 0, x + leftInset, height, gradientPaint);
            x += leftInset;
        }
    }

    @Override
    public void drawThumb(Canvas canvas, float x, float y)
    {
        // The thumb fill follows value, so it matches the track color under the thumb.
        thumbPaint.setColor(ColorUtils.withBrightness(color, value));
        if (showBorder)
        {
            canvas.drawCircle(x, y, thumbRadius, borderPaint);
        }
        canvas.drawCircle(x, y, thumbRadius * 0.75f, thumbPaint);
    }

    @Override
    public void applyValue(float value)
    {
        if (colorPicker != null)
        {
            colorPicker.setLightness(value);
        }
    }

    /**
     * Sets a color to on which the view will operate its brightness.
     */
    public void setColor(int color)
    {
        this.color = color;
        this.value = ColorUtils.brightness(color);
        // Redraws only once the view has been sized; before that, onSizeChanged does the drawing.
        if (borderBitmap != null)
        {
            updateSize();
            invalidate();
        }
    }

    /**
     * Sets color picker.
     */
    public void setColorPicker(ColorPicker colorPicker)
    {
        this.colorPicker = colorPicker;
    }
}
