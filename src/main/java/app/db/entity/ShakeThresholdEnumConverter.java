/*
 * Gives LabelConverter every ShakeDimmerLevel from getEntries, each with a label that spells the
 * constant's name, so a level is stored and read back as that text.
 */
package app.db.entity;

import app.db.support.LabelConverter;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeThresholdEnumConverter extends LabelConverter<ShakeDimmerLevel>
{
    public ShakeThresholdEnumConverter()
    {
        super(ShakeDimmerLevel.getEntries().toArray(new ShakeDimmerLevel[0]), value -> toLabel(value));
    }

    public static String toLabel(ShakeDimmerLevel level)
    {
        Intrinsics.checkNotNullParameter(level, "<this>");
        switch (level)
        {
            case Wimpy:
                return "Wimpy";
            case Soft:
                return "Soft";
            case Medium:
                return "Medium";
            case Hard:
                return "Hard";
            case Extreme:
                return "Extreme";
        }
        // Reached only when a level matches none of the five cases, which leaves it with no label
        // to store.
        throw new NoWhenBranchMatchedException();
    }
}
