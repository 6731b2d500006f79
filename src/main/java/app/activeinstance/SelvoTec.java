/*
 * Sealed value type with two cases: Finite carries a DurationMillis amount and Infinite carries a
 * UnitSetting. Both cases build equals, hashCode and toString from their single field, so two
 * instances of the same case with equal fields compare equal.
 */
package app.activeinstance;

import app.settings.UnitSetting;

import app.time.DurationMillis;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public abstract sealed class SelvoTec implements Serializable {
    public static final class Finite extends SelvoTec {
        public final DurationMillis selvoTecMillis;

        public final DurationMillis getSelvoTecMillis() {
            return this.selvoTecMillis;
        }

        public Finite(DurationMillis selvoTecMillis2) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(selvoTecMillis2, "selvoTecMillis");
            this.selvoTecMillis = selvoTecMillis2;
        }

        /**
         * Returns a new Finite holding the given amount; the receiver's own field plays no part
         * and the receiver stays unchanged.
         */
        public final Finite withSelvoTec(DurationMillis selvoTecMillis2) {
            Intrinsics.checkNotNullParameter(selvoTecMillis2, "selvoTecMillis");
            return new Finite(selvoTecMillis2);
        }

        @Override
        public String toString() {
            return "Finite(selvoTecMillis=" + this.selvoTecMillis + ")";
        }

        @Override
        public int hashCode() {
            return this.selvoTecMillis.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Finite)) {
                return false;
            }
            // Equality uses DurationMillis.equals, and a Finite never equals an Infinite or any
            // other type.
            if (!Intrinsics.areEqual((Object) this.selvoTecMillis, (Object) ((Finite) other).selvoTecMillis)) {
                return false;
            }
            return true;
        }
    }

    public static final class Infinite extends SelvoTec {
        public final UnitSetting unit;

        public Infinite(UnitSetting unit2) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(unit2, "unit");
            this.unit = unit2;
        }

        /**
         * The no-argument form uses a freshly constructed UnitSetting, so whether two such
         * instances are equal rests on UnitSetting.equals.
         */
        public Infinite() {
            this(new UnitSetting());
        }

        /**
         * Bit 1 of the mask selects the default. With i = 1 the given unitSetting is ignored and a
         * new UnitSetting is used; with i = 0 the argument is kept.
         */
        public Infinite(UnitSetting unitSetting, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this((i & 1) != 0 ? new UnitSetting() : unitSetting);
        }

        @Override
        public String toString() {
            return "Infinite(unit=" + this.unit + ")";
        }

        @Override
        public int hashCode() {
            return this.unit.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Infinite)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.unit, ((Infinite) other).unit)) {
                return false;
            }
            return true;
        }
    }

    public SelvoTec() {
    }

    /**
     * The marker-taking constructor lets the nested cases call super; it adds nothing beyond the
     * no-argument constructor.
     */
    public SelvoTec(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
