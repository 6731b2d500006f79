/*
 * Draws an alpha slider: the track is a checkerboard under strips of the current color that go
 * from transparent to opaque, and the thumb shows that color at the chosen alpha. SliderView
 * drives it, calling createBitmaps, drawBackground and drawThumb, and touches reach the
 * ColorPicker through applyValue. setColor stores the color and takes the thumb position from its
 * alpha. The scratch layer alphaBitmap/alphaCanvas is made in createBitmaps and must exist before
 * drawThumb runs with a value below 1.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import app.paint.PaintFactory;
import app.theme.ColorPicker;
import app.theme.ColorUtils;

public class AlphaSliderView extends SliderView
{
    public ColorPicker colorPicker;
    public int color;
    public Bitmap alphaBitmap;
    public Canvas alphaCanvas;
    public Paint checkerPaint = PaintFactory.builder().build();
    public Paint gradientPaint = PaintFactory.builder().build();
    public Paint thumbPaint = PaintFactory.builder().build();
    /**
     * The CLEAR xfermode makes this circle erase a hole in the slider canvas instead of painting
     * white.
     */
    public Paint borderPaint = PaintFactory.builder()
            .color(Color.WHITE)
            .xfermode(PorterDuff.Mode.CLEAR)
            .build();
    public Paint ringPaint = PaintFactory.builder().build();

    /**
     * Instantiates a new Alpha slider view.
     *
     * @param context the context
     */
    public AlphaSliderView(Context context)
    {
        super(context);
    }

    @Override
    public void createBitmaps()
    {
        super.createBitmaps();
        // The checker tile size follows the bar thickness, for example barHeight 5 gives a size of
        // 10.
        checkerPaint.setShader(PaintFactory.checkerShader(barHeight * 2));
        // The thumb is composed here first, then copied onto the slider canvas at 0,0, so it has
        // the slider bitmap's size.
        alphaBitmap = Bitmap.createBitmap(sliderBitmap.getWidth(), sliderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        alphaCanvas = new Canvas(alphaBitmap);
    }

    @Override
    public void drawBackground(Canvas canvas)
    {
        int width = canvas.getWidth();
        float height = canvas.getHeight();
        canvas.drawRect(0, 0, width, height, checkerPaint);
        float x = 0;
        // Strips are at least 2 px wide, or width/256 when that is larger. A 1024 px track gets 4
        // px strips and a 300 px track gets 2 px strips.
        int leftInset = Math.max(2, width / 256);
        while (x <= width)
        {
            gradientPaint.setColor(color);
            // Alpha grows linearly along the track, from 0 at x = 0 to 255 at x = width - 1.
            gradientPaint.setAlpha(Math.round((x / (width - 1)) * 255f));
            canvas.drawRect(x, 0, x + leftInset, height, gradientPaint);
            x += leftInset;
        }
    }

    @Override
    public void drawThumb(Canvas canvas, float x, float y)
    {
        thumbPaint.setColor(color);
        // The value fraction 0..1 maps to alpha 0..255, so 0.5 gives Math.round(127.5) = 128.
        thumbPaint.setAlpha(Math.round(value * 255));
        if (showBorder)
        {
            canvas.drawCircle(x, y, thumbRadius, borderPaint);
        }
        // A see-through thumb is built on the scratch layer so that the checkerboard shows through
        // the color.
        if (value < 1)
        {
            // Clears the thumb left on the layer by the previous frame.
            alphaCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            alphaCanvas.drawCircle(x, y, thumbRadius * 0.75f + 4f, checkerPaint);
            alphaCanvas.drawCircle(x, y, thumbRadius * 0.75f + 4f, thumbPaint);
            // The erasing stroke is 6 wide and centered at 0.75r + 3, so it clears the band from
            // 0.75r to 0.75r + 6. That trims the 0.75r + 4 disc back to 0.75r, the same size as
            // the opaque thumb.
            ringPaint = PaintFactory.builder()
                    .color(Color.WHITE)
                    .style(Paint.Style.STROKE)
                    .strokeWidth(6f)
                    .xfermode(PorterDuff.Mode.CLEAR)
                    .build();
            alphaCanvas.drawCircle(x, y, thumbRadius * 0.75f + ringPaint.getStrokeWidth() / 2f, ringPaint);
            // Drawing at 0,0 works because the layer was created the same size as the slider
            // bitmap.
            canvas.drawBitmap(alphaBitmap, 0, 0, null);
        }
        else
        {
            canvas.drawCircle(x, y, thumbRadius * 0.75f, thumbPaint);
        }
    }

    @Override
    public void applyValue(float value)
    {
        // With no picker set, a drag only moves the thumb.
        if (colorPicker != null)
        {
            colorPicker.setAlphaValue(value);
        }
    }

    /**
     * Sets the color for represent the alpha value.
     */
    public void setColor(int color)
    {
        this.color = color;
        this.value = ColorUtils.alphaFraction(color);
        // A null borderBitmap means the view has not been sized yet, and onSizeChanged will draw
        // it later.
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
