/*
 * Holds one color resource id in a mutable static int field.
 */
package app.resources;

public abstract class ColorIds {
    public static int colorRes = 2130968932;
}
