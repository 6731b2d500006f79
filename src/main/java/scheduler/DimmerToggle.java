package scheduler;

/**
 * Holds the direction in which a schedule, a trigger picker or an alarm prompt switches the
 * screen dimmer.
 */
public final class DimmerToggle
{
    private DimmerToggle() {
    }

    public enum EnableDisable
    {
        ENABLE,
        DISABLE
    }
}
