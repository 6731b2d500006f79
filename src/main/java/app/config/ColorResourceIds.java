package app.config;

public abstract class ColorResourceIds
{
    /**
     * The value is a non-final int, so callers read it at runtime rather than inlining it.
     */
    public static int colora = 2131820555;
}
