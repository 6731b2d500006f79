/*
 * Keeps view ids as reassignable static ints: a run of fixed literal values, plus six ids taken
 * from R for the shortcut notification's buttons.
 */
package app.config;

import com.github.aldano.screenfilter.app.android.R;

public abstract class IdResourceIds
{
    /**
     * These literals are fixed in the source, unlike the R-based fields below, which take whatever
     * id R holds at compile time.
     */
    public static int ida = 2131296335;
    public static int idb = 2131296378;
    public static int idc = 2131296379;
    public static int idd = 2131296383;
    public static int ide = 2131296384;
    public static int idf = 2131296385;
    public static int idg = 2131296386;
    public static int idh = 2131296387;
    public static int idi = 2131296388;
    public static int idj = 2131296389;
    public static int idk = 2131296390;
    public static int idl = 2131296391;
    public static int idm = 2131296394;
    public static int idn = 2131296407;
    public static int ido = 2131296408;
    public static int idp = 2131296409;
    public static int idq = 2131296426;
    public static int idr = 2131296452;
    public static int ids = 2131296648;
    public static int idt = 2131296791;
    public static int idu = 2131296820;
    public static int idv = 2131296838;
    public static int idw = 2131296839;

    // The buttons of the shortcut notification (app.service.notification.ShortcutNotificationController).
    public static int popupMenuAction = R.id.notification_shortcut_alpha_down_more;
    /**
     * Match these to views by the R.id name on the right, not by the field name:
     * incrementBrightness holds the alpha_down id, decrementBrightness holds the alpha_up id, and
     * showPopupMenu holds the open_app id.
     */
    public static int incrementBrightness = R.id.notification_shortcut_alpha_down;
    public static int manuallyChangeBrightness = R.id.notification_shortcut_toggle;
    public static int decrementBrightness = R.id.notification_shortcut_alpha_up;
    public static int decreaseBrightnessMore = R.id.notification_shortcut_alpha_up_more;
    public static int showPopupMenu = R.id.notification_shortcut_open_app;
}
