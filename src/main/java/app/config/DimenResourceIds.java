/*
 * Holds one fixed literal resource id and one R-derived XML resource id, both reassignable.
 */
package app.config;

public abstract class DimenResourceIds
{
    public static int dimena = 2131951620;

    /**
     * The settings screen's preferences.
     */
    public static int mainPreferences = com.github.aldano.screenfilter.app.android.R.xml.preferences__main;
}
