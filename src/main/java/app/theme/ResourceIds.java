package app.theme;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The styleable of the colour sliders and the index of its one attribute, whether the slider is
 * vertical.
 */
public final class ResourceIds
{
    public static final int[] attrsSingle = R.styleable.SliderView;
    public static final int counter = R.styleable.SliderView_sliderVertical;

    private ResourceIds()
    {
    }
}
