/*
 * Groups three layout ID values as public, non-final static int fields.
 */
package app.timepicker;

public abstract class LayoutIds {
    public static int LAYOUT_7F0C0026 = 2131492902;
    public static int LAYOUT_7F0C0027 = 2131492903;
    public static int LAYOUT_7F0C00A7 = 2131493031;
}
