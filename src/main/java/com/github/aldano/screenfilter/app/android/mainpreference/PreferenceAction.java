/*
 * A sealed set of preference actions, each a small value object: two carry a UnitSetting and one
 * carries an EnableDisable. Each subclass bases equality, hash and text on its single field, so
 * two actions of the same kind with equal payloads compare equal and can serve as keys.
 */
package com.github.aldano.screenfilter.app.android.mainpreference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import common.Action;
import scheduler.DimmerToggle.EnableDisable;
import app.settings.UnitSetting;
import app.settings.UnitSettingDefaults;

/**
 * With no permits clause, the three nested classes are the only direct subclasses allowed.
 */
public abstract sealed class PreferenceAction implements Action
{
    public static final class PostNotifications extends PreferenceAction
    {
        public final UnitSetting unit;

        public PostNotifications(UnitSetting unit)
        {
            this.unit = unit;
        }

        // Applies the default unit when bit 0 of the mask is set.
        public PostNotifications(UnitSetting unit, int mask, DefaultConstructorMarker marker)
        {
            // The marker only gives this constructor a distinct signature. With mask 3 the default
            // replaces unit; with mask 2, bit 0 is clear and unit is kept.
            this((mask & 1) != 0 ? UnitSettingDefaults.getDefault() : unit);
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }
            else if (!(other instanceof PostNotifications))
            {
                return false;
            }
            else
            {
                PostNotifications that = (PostNotifications) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on this
                // unit.
                if (!Intrinsics.areEqual(this.unit, that.unit))
                {
                    return false;
                }
                return true;
            }
        }

        @Override
        public int hashCode()
        {
            // Dereferences unit, so unit must be non-null when hashed; equal units give equal
            // hashes, which matches equals.
            return this.unit.hashCode();
        }

        @Override
        public String toString()
        {
            return "PostNotifications(unit=" + this.unit + ')';
        }
    }

    public static final class WriteSettings extends PreferenceAction
    {
        public final UnitSetting unit;

        public WriteSettings(UnitSetting unit)
        {
            this.unit = unit;
        }

        // Applies the default unit when bit 0 of the mask is set.
        public WriteSettings(UnitSetting unit, int mask, DefaultConstructorMarker marker)
        {
            // Same rule as PostNotifications: mask 1 takes the default, mask 0 keeps the unit
            // passed in.
            this((mask & 1) != 0 ? UnitSettingDefaults.getDefault() : unit);
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }
            else if (!(other instanceof WriteSettings))
            {
                return false;
            }
            else
            {
                WriteSettings that = (WriteSettings) other;
                // Equality follows the unit alone, but the instanceof test means a WriteSettings
                // never equals a PostNotifications holding the same unit.
                if (!Intrinsics.areEqual(this.unit, that.unit))
                {
                    return false;
                }
                return true;
            }
        }

        @Override
        public int hashCode()
        {
            return this.unit.hashCode();
        }

        @Override
        public String toString()
        {
            return "WriteSettings(unit=" + this.unit + ')';
        }
    }

    public static final class ExactAlarm extends PreferenceAction
    {
        public final EnableDisable enableDisable;

        public ExactAlarm(EnableDisable enableDisable)
        {
            this.enableDisable = enableDisable;
        }

        public final EnableDisable getEnableDisable()
        {
            return this.enableDisable;
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }
            else if (!(other instanceof ExactAlarm))
            {
                return false;
            }
            else
            {
                ExactAlarm that = (ExactAlarm) other;
                // Compared by reference, so two ExactAlarm actions are equal only when they hold
                // the same EnableDisable object.
                if (this.enableDisable != that.enableDisable)
                {
                    return false;
                }
                return true;
            }
        }

        @Override
        public int hashCode()
        {
            return this.enableDisable.hashCode();
        }

        @Override
        public String toString()
        {
            return "ExactAlarm(enableDisable=" + this.enableDisable + ')';
        }
    }

    public PreferenceAction(DefaultConstructorMarker marker)
    {
        // The marker is ignored; this only delegates to the no-argument constructor.
        this();
    }

    public PreferenceAction()
    {
    }
}
