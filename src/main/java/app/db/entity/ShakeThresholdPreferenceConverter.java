/*
 * Gives LabelConverter one ShakeThresholdPreference per level, plus one for no selection. Levels
 * are labelled with ShakeThresholdEnumConverter's text and the empty preference with the string
 * null. With N levels the array has N + 1 entries, and the null entry comes last.
 */
package app.db.entity;

import app.db.support.LabelConverter;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeThresholdPreferenceConverter extends LabelConverter<ShakeThresholdPreference>
{
    private static ShakeThresholdPreference[] createPreferences()
    {
        // every level, followed by null for no selection
        final Iterable<ShakeDimmerLevel> levels = CollectionsKt.plus(
            (Iterable<ShakeDimmerLevel>) ArraysKt.toList(ShakeDimmerLevel.values()),
            (ShakeDimmerLevel) null);
        // collectionSizeOrDefault falls back to 10 when levels is not a Collection; the value only
        // sets the list's starting capacity.
        ArrayList<ShakeThresholdPreference> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(levels, 10));
        for(ShakeDimmerLevel value: levels)
        {
            result.add(new ShakeThresholdPreference(value));
        }
        return result.toArray(new ShakeThresholdPreference[0]);
    }

    public ShakeThresholdPreferenceConverter()
    {
        super(createPreferences(), value -> toLabel(value));
    }

    public static String toLabel(ShakeThresholdPreference shakeThresholdPreference)
    {
        Intrinsics.checkNotNullParameter(shakeThresholdPreference, "<this>");
        final ShakeDimmerLevel shakeThreshold = shakeThresholdPreference.getShakeThreshold();
        // A fresh enum converter is built on each call; a null level is written as the four-letter
        // text null, not as an SQL NULL.
        return (shakeThreshold != null) ? new ShakeThresholdEnumConverter().encode(shakeThresholdPreference.getShakeThreshold()) : "null";
    }
}
