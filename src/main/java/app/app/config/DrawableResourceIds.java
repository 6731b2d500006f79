package app.config;

/**
 * Non-final ints that must equal the ids assigned by the packaged resources.
 */
public abstract class DrawableResourceIds
{
    // The filter colour used when none was stored.
    public static int defaultColor = com.github.aldano.screenfilter.app.android.R.color.screen_filter_default_color;

    public static int drawablea = 2131099677;
    public static int drawableb = 2131099713;
}
