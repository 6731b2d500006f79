package app.config;

import com.github.aldano.screenfilter.app.android.R;

/**
 * Non-final ints that must equal the ids assigned by the packaged resources.
 */
public abstract class DrawableResourceIds
{
    // The filter colour used when none was stored.
    public static int defaultColor = com.github.aldano.screenfilter.app.android.R.color.screen_filter_default_color;

    public static int drawablea = 2131099677;
    public static int drawableb = 2131099713;

    // Colours of the notifications in app.service.notification.
    public static int accentColor = R.color.notification_accent_color;
    public static int tintColor = R.color.notification_tint_color;
}
