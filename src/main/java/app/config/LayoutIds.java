package app.config;

import com.github.aldano.screenfilter.app.android.R;

/**
 * LayoutIds.layouta has a different value from LayoutResourceIds.layouta, so always qualify the
 * name with its class.
 */
public abstract class LayoutIds
{
    public static int layouta = 2131492892;
    public static int layoutb = 2131492893;
    public static int layoutc = 2131492894;
    public static int layoutd = 2131492895;
    public static int layoute = 2131492898;
    public static int layoutf = 2131492899;
    public static int layoutg = 2131492927;
    public static int layouth = 2131492928;
    public static int layouti = 2131492990;
    public static int layoutj = 2131492991;
    public static int layoutk = 2131492992;
    public static int layoutl = 2131493000;
    public static int layoutm = 2131493011;

    // The custom content of the short foreground service's notification.
    public static int shortcutLayout = R.layout.notification_short_service;

    // The settings screen's banner row.
    public static int adPreference = R.layout.preference_ad;

    // The shortcut notification's buttons, in one order and in the reverse one.
    public static int recordState = R.layout.notification_shortcuts;
    public static int recordStateReversed = R.layout.notification_shortcuts_reversed;
}
