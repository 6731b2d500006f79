/*
 * Groups seven view ID values as public, non-final static int fields in the app.timepicker
 * package.
 */
package app.timepicker;

public abstract class ViewIds {
    public static int ID_7F090058 = 2131296344;
    public static int ID_7F0900A9 = 2131296425;
    public static int ID_7F090108 = 2131296520;
    public static int ID_7F090109 = 2131296521;
    public static int ID_7F09014D = 2131296589;
    public static int ID_7F0901C1 = 2131296705;
    public static int ID_7F090241 = 2131296833;
}
