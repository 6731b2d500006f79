package app.config;

/**
 * Non-final ints that must equal the ids assigned by the packaged resources.
 */
public abstract class DrawableResourceIds
{
    public static int drawablea = 2131099677;
    public static int drawableb = 2131099713;
}
