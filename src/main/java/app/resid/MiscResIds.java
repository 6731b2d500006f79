/*
 * Four non-final static int ids; any code can reassign them, and every reader then sees the
 * change.
 */
package app.resid;

/** Miscellaneous resource ids. */
public abstract class MiscResIds {
    public static int alphaStringId = 2131755052;

    public static int colorStringId = 2131755053;

    public static int titleStringId = 2131755055;

    public static int hintStringId = 2131755058;
}
