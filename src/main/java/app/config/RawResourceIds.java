/*
 * Holds a single fixed literal resource id in a reassignable field.
 */
package app.config;

public abstract class RawResourceIds
{
    public static int rawa = 2131689476;
}
