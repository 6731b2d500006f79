/*
 * Base class for a slider that can be dragged along one axis, horizontal or vertical, and holds a
 * value from 0 to 1. onSizeChanged clears borderBitmap and calls updateSize. That reads the
 * dimension resources, creates the bitmaps and asks the subclass to paint the track into
 * borderBitmap. On each frame, onDraw copies the track and the subclass thumb into sliderBitmap
 * and puts it on screen, rotating it when vertical. Touches turn a position into a clamped value
 * and pass it to applyValue. Drawing and touches do nothing until borderBitmap exists.
 */
package app.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.theme.Dimens;
import app.theme.ResourceIds;

public abstract class SliderView extends View
{
    /**
     * updateSize sets the padding equal to thumbRadius, so a thumb at either end stays inside the
     * view.
     */
    public int padding;
    public int thumbRadius = 20;
    public int barHeight = 5;
    public Bitmap borderBitmap;
    public Bitmap sliderBitmap;
    public Canvas borderCanvas;
    public Canvas sliderCanvas;
    /**
     * This fraction sets the thumb position: 0 is the left end (bottom when vertical) and 1 is the
     * right end (top).
     */
    public float value = 1f;
    public boolean showBorder = false;
    public boolean vertical = false;

    /**
     * Instantiates a new Slider view.
     *
     * @param context the context
     */
    public SliderView(Context context)
    {
        super(context);
        // With null attributes, vertical takes only the theme's styled value or keeps false.
        readAttributes(context, null);
    }

    /**
     * Called if padding or slider layout dimension changed.
     */
    public abstract void drawBackground(Canvas canvas);

    /**
     * Draws the thumb.
     */
    public abstract void drawThumb(Canvas canvas, float x, float y);

    /**
     * Apply the value to the target.
     */
    public abstract void applyValue(float value);

    /**
     * Sets on value change listener.
     */
    public void setOnValueChangedListener(OnValueChangedListener listener)
    {
    }

    /**
     * Sets show border.
     */
    public void setShowBorder(boolean border)
    {
        this.showBorder = border;
    }

    /**
     * Creates the bitmaps.
     */
    public void createBitmaps()
    {
        int width;
        int height;
        // In both branches "height" is the length along the track and "width" is the thickness
        // across it, so for a horizontal view they hold the view's width and height swapped.
        if (vertical)
        {
            height = getHeight();
            width = getWidth();
        }
        else
        {
            height = getWidth();
            width = getHeight();
        }
        // The track length is the slider length less padding at both ends, at least 1. For
        // example, 400 px with padding 20 gives 360.
        int cw = Math.max(height - 2 * padding, 1);
        int ch = barHeight;
        borderBitmap = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
        borderCanvas = new Canvas(borderBitmap);
        // The slider bitmap, sized (length, thickness), is reused when its size has not changed.
        // The track bitmap is always recreated.
        if (sliderBitmap != null && sliderBitmap.getWidth() == height && sliderBitmap.getHeight() == width)
        {
            return;
        }
        if (sliderBitmap != null)
        {
            sliderBitmap.recycle();
        }
        sliderBitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        sliderCanvas = new Canvas(sliderBitmap);
    }

    /**
     * Update the sizes.
     */
    public void updateSize()
    {
        thumbRadius = toPixelSize(Dimens.sliderThumbRadius);
        barHeight = toPixelSize(Dimens.sliderBarHeight);
        padding = thumbRadius;
        // Creates bitmaps only on the first call after a resize, and otherwise repaints the
        // existing track.
        if (borderBitmap == null)
        {
            createBitmaps();
        }
        drawBackground(borderCanvas);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width;
        int height;
        if (vertical)
        {
            height = getHeight();
            width = getWidth();
            // After the rotate and translate, slider-bitmap x = 0 lands at the bottom of the view
            // and x = length at the top, matching the inverted value in onTouchEvent.
            canvas.rotate(-90);
            canvas.translate(-height, 0);
        }
        else
        {
            height = getWidth();
            width = getHeight();
        }
        if (borderBitmap == null || sliderCanvas == null)
        {
            return;
        }
        sliderCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Centers the track across the thickness; a thickness of 60 and barHeight 10 put its top
        // at 25.
        sliderCanvas.drawBitmap(borderBitmap, padding, (width - borderBitmap.getHeight()) / 2, null);
        // The thumb center runs from r to length - r. With length 400, r 20 and value 0.5, x = 20
        // + 0.5 × 360 = 200, which is the same spot a touch maps back to.
        float x = thumbRadius + value * (height - 2 * thumbRadius);
        float y = width / 2f;
        drawThumb(sliderCanvas, x, y);
        canvas.drawBitmap(sliderBitmap, 0, 0, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode)
        {
            case MeasureSpec.AT_MOST:
                w = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                w = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                // For UNSPECIFIED the mode bits are zero, so the raw spec equals its size.
                w = widthMeasureSpec;
                break;
        }
        int h = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode)
        {
            case MeasureSpec.AT_MOST:
                h = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                h = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                h = heightMeasureSpec;
                break;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change recomputes dimensions, recreates the bitmaps at the new size and
        // repaints the bar.
        borderBitmap = null;
        updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touches that arrive before the first sizing leave value unchanged.
                if (borderBitmap == null)
                {
                    break;
                }
                if (vertical)
                {
                    float y = event.getY() - padding;
                    // Inverted so the top of the track gives 1 and the bottom gives 0.
                    value = 1f - y / borderBitmap.getWidth();
                }
                else
                {
                    float x = event.getX() - padding;
                    value = x / borderBitmap.getWidth();
                }
                // Clamping pins touches past either end to 0 or 1.
                value = Math.max(0, Math.min(value, 1));
                applyValue(value);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On release, the last value is applied again without reading the touch position.
                applyValue(value);
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Return the pixel size of the xml dimension.
     */
    public int toPixelSize(int dp)
    {
        // The argument is a dimension resource id, converted to whole pixels for the current
        // display.
        return getResources().getDimensionPixelSize(dp);
    }

    public final void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.attrsSingle, 0, 0);
        try
        {
            vertical = ta.getBoolean(ResourceIds.counter, vertical);
        }
        finally
        {
            // Recycled in finally so the typed array is released even when reading throws.
            ta.recycle();
        }
    }
}
