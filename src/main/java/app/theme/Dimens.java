/*
 * Holds resource ids, not pixel sizes, for the colour sliders' dimensions.
 */
package app.theme;

import com.github.aldano.screenfilter.app.android.R;

/**
 * Dimension resources of the colour sliders.
 */
public final class Dimens
{
    public static final int sliderThumbRadius = R.dimen.slider_thumb_radius;
    public static final int sliderBarHeight = R.dimen.slider_bar_height;

    /**
     * Private, so the class only holds constants.
     */
    private Dimens()
    {
    }
}
