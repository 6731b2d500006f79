package app.theme;

import android.graphics.Color;

/**
 * Reads and changes the parts of a colour that the sliders work on.
 */
public final class ColorUtils
{
    private ColorUtils()
    {
    }

    /**
     * The alpha of the colour as a fraction: 0 is transparent, 1 opaque.
     */
    public static float alphaFraction(int color)
    {
        return Color.alpha(color) / 255f;
    }

    /**
     * The HSV value (brightness) of the colour, from 0 to 1.
     */
    public static float brightness(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    /**
     * The same hue, saturation and alpha with the given HSV value.
     */
    public static int withBrightness(int color, float brightness)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = brightness;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
