/*
 * Holds one string resource id in a mutable static int field.
 */
package app.resources;

public abstract class StringIds {
    public static int stringRes = 2131821714;
}
