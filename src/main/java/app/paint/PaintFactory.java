/*
 * Hands out Paint objects with anti-aliasing on, through a fluent builder or the shared factory.
 * It also draws a two-by-two checkerboard tile that a BitmapShader repeats across a shape. Each
 * builder owns a single Paint that build returns without copying, so later setter calls on that
 * builder still change it.
 */
package app.paint;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Builds the anti-aliased paints of the colour picker views, and the checkerboard that shows
 * through transparent colours.
 */
public final class PaintFactory
{
    /**
     * Created when the class loads; the factory holds no state, so one instance serves every
     * caller.
     */
    private static final PaintFactory instance = new PaintFactory();

    private PaintFactory()
    {
    }

    public static PaintFactory getInstance()
    {
        return instance;
    }

    public Paint createPaint()
    {
        // Each call makes a new Builder, so the returned Paint is never shared between calls.
        return builder().build();
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * A repeating checkerboard whose tile is size px square, made of two cells each way.
     */
    public static Shader checkerShader(int size)
    {
        // Half of size, at least 1, so a size of 0 or 1 still gives a 2x2 pixel tile; an odd size
        // loses a pixel, for example 9 gives cells of 4 and a tile of 8.
        int cell = Math.max(1, size / 2);
        Bitmap bitmap = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = builder().build();
        paint.setColor(Color.WHITE);
        // White fills the whole tile first; the grey squares then cover the top-left and
        // bottom-right cells, leaving the other two white.
        canvas.drawRect(0, 0, cell * 2, cell * 2, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, cell, cell, paint);
        canvas.drawRect(cell, cell, cell * 2, cell * 2, paint);
        // REPEAT on both axes tiles the bitmap across the whole drawn area.
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    public static final class Builder
    {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Builder color(int color)
        {
            paint.setColor(color);
            return this;
        }

        public Builder xfermode(PorterDuff.Mode mode)
        {
            paint.setXfermode(new PorterDuffXfermode(mode));
            return this;
        }

        public Builder style(Paint.Style style)
        {
            paint.setStyle(style);
            return this;
        }

        public Builder strokeWidth(float width)
        {
            paint.setStrokeWidth(width);
            return this;
        }

        public Paint build()
        {
            return paint;
        }
    }
}
