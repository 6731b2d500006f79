/*
 * Holds reassignable static resource ids: two fixed literals and the R ids of the alpha bounds'
 * integer resources.
 */
package app.config;

public abstract class AnimResourceIds
{
    public static int anima = 2131361800;
    public static int animb = 2131361801;
    public static int alphaMin = com.github.aldano.screenfilter.app.android.R.integer.alpha_min;
    public static int alphaMax = com.github.aldano.screenfilter.app.android.R.integer.alpha_max;
}
