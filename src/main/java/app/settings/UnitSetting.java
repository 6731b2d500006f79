package app.settings;

import java.io.Serializable;

/**
 * A value that carries nothing, for actions and states that need no data but must be
 * Serializable and compared by value: every instance equals every other.
 */
public final class UnitSetting implements Serializable
{
    public UnitSetting()
    {
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof UnitSetting;
    }

    @Override
    public int hashCode()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return "UnitSetting";
    }
}
