/*
 * Wraps an optional shake level for the settings screen, where null means no selection, and turns
 * it into a localizable string from the shake threshold string array. equals and hashCode compare
 * only the level and both handle null.
 */
package app.db.entity;

import app.config.LayoutResourceIds;
import localizer.CharSequenceLocalizable;
import localizer.StringArrayResource;

public final class ShakeThresholdPreference
{
    public final ShakeDimmerLevel shakeThreshold;

    public ShakeThresholdPreference(ShakeDimmerLevel shakeThreshold)
    {
        // There is no null check here, because null is a valid value that stands for no selection.
        this.shakeThreshold = shakeThreshold;
    }

    /** The level, as the settings screen reads it. */
    public final ShakeDimmerLevel getValue() {
        return this.shakeThreshold;
    }

    /** The label, as the settings screen reads it. */
    public final CharSequenceLocalizable getLabel() {
        return toPreference();
    }

    public final ShakeDimmerLevel getShakeThreshold() {
        return shakeThreshold;
    }

    /**
     * Index 0 of the array stands for no selection; each level follows at its
     * ordinal + 1.
     */
    public final CharSequenceLocalizable toPreference()
    {
        final ShakeDimmerLevel shakeThreshold = this.shakeThreshold;
        // For example, a level with ordinal 2 picks array index 3, while null picks index 0.
        return new StringArrayResource
        (
        LayoutResourceIds.SHAKE_THRESHOLD_ARRAY,
        shakeThreshold != null ? shakeThreshold.ordinal() + 1 : 0
        );
    }

    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ShakeThresholdPreference)) return false;

        final ShakeThresholdPreference other = (ShakeThresholdPreference) o;

        if (this.shakeThreshold != other.shakeThreshold) return false;

        return true;
    }

    public int hashCode() {
        final ShakeDimmerLevel shakeThreshold = this.shakeThreshold;
        // A null level gets hash 0, so every no-selection preference hashes alike, in line with
        // equals.
        if (shakeThreshold == null) {
            return 0;
        }
        return shakeThreshold.hashCode();
    }

    public String toString() {
        final ShakeDimmerLevel shakeThreshold = this.shakeThreshold;
        // The printed name differs from the class name.
        return "ShakeThresholdPreferenceValue(" +
            "selectedShakeThreshold=" + shakeThreshold + ")";
    }
}
