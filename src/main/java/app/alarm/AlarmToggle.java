package app.alarm;

/**
 * Holds the direction of a scheduled dimmer toggle.
 */
public final class AlarmToggle
{
    private AlarmToggle()
    {
    }

    public enum EnableDisableState
    {
        ENABLE,
        DISABLE
    }
}
