package app.config;

import com.github.aldano.screenfilter.app.android.R;

public abstract class ColorResourceIds
{
    /**
     * The value is a non-final int, so callers read it at runtime rather than inlining it.
     */
    public static int colora = 2131820555;

    /** The theme the shake hint overlay is inflated with. */
    public static int theme = R.style.ShakeHintTheme;
}
