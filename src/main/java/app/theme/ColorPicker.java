package app.theme;

/**
 * Receives the values the colour sliders pick: the alpha fraction and the HSV brightness, each from
 * 0 to 1.
 */
public interface ColorPicker
{
    void setAlphaValue(float alpha);

    void setLightness(float lightness);
}
