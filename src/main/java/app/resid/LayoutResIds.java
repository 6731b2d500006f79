/*
 * One resource id held as a non-final static int, so it can be reassigned.
 */
package app.resid;

/** Resource ids. */
public abstract class LayoutResIds {
    public static int mainLayoutId = 2131492896;
}
