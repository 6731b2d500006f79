package app.config;

import com.github.aldano.screenfilter.app.android.R;

/**
 * Non-final ints that must equal the ids assigned by the packaged resources.
 */
public abstract class DrawableIconIds
{
    public static int icona = 2131230845;
    public static int iconb = 2131230891;
    public static int iconc = 2131230916;
    public static int icond = 2131230928;

    // The small icons of the notifications in app.service.notification.
    public static int appIcon = R.drawable.notification_app_icon;
    public static int notificationIcon = R.drawable.notification_service_icon;

    // The shortcut notification: its actions' icons and its small icon.
    public static int ic_screen_off = R.drawable.notification_shortcut_open_app;
    public static int ic_profile = R.drawable.notification_shortcut_toggle;
    public static int unfiltered = R.drawable.notification_app_icon;
}
