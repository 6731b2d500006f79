/*
 * Groups three style ID values as public, non-final static int fields.
 */
package app.timepicker;

public abstract class StyleIds {
    public static int STYLE_7F10006F = 2131755119;
    public static int STYLE_7F1000A6 = 2131755174;
    public static int STYLE_7F1000A7 = 2131755175;
}
