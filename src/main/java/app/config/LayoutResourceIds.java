package app.config;

public abstract class LayoutResourceIds
{
    /**
     * The value is a non-final int that must match the packaged resources. It differs from
     * LayoutIds.layouta.
     */
    public static int layouta = 2130903042;
}
