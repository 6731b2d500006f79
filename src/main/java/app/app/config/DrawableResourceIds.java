package app.config;

import com.github.aldano.screenfilter.app.android.R;

/**
 * Non-final ints that must equal the ids assigned by the packaged resources.
 */
public abstract class DrawableResourceIds
{
    public static int drawablea = 2131099677;
    public static int drawableb = 2131099713;

    // Colours of the notifications in app.service.notification.
    public static int accentColor = R.color.notification_accent_color;
    public static int tintColor = R.color.notification_tint_color;
}
