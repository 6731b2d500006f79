package app.config;

/**
 * Non-final ints that must equal the ids assigned by the packaged resources.
 */
public abstract class DrawableIconIds
{
    public static int icona = 2131230845;
    public static int iconb = 2131230891;
    public static int iconc = 2131230916;
    public static int icond = 2131230928;
}
