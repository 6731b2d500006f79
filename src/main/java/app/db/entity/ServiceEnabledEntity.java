/*
 * Holds an immutable record of whether the service is enabled, made of a key part and a values
 * part. The key holds an id string; the values hold the on/off state, a boot id and a flag for
 * disabling after a device restart. Every constructor rejects null for its object fields, equals
 * compares field by field, and hashCode is built from the same fields so that equal instances hash
 * alike.
 */
package app.db.entity;

import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceEnabledEntity
{
    /**
     * The key part is a single non-null id; two keys are equal exactly when their id strings are
     * equal.
     */
    public static final class ServiceEnabledPk
    {
        public final String id;

        public ServiceEnabledPk(
            String id)
        {
            Intrinsics.checkNotNullParameter(id, "id");
            this.id = id;
        }

        public final String getId() {
            return id;
        }

        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof ServiceEnabledPk)) return false;

            final ServiceEnabledPk other = (ServiceEnabledPk) o;

            if (!Intrinsics.areEqual(this.id, other.id)) return false;

            return true;
        }

        public int hashCode() {
            // Consistent with equals, which also looks only at id.
            return this.id.hashCode();
        }

        public String toString() {
            final String id = this.id;
            // Prints as Pk(id=...) rather than with the class name.
            return "Pk(id=" + id + ")";
        }
    }
    public static final class ServiceEnabledValues
    {
        public final ServiceEnabledPersister.Value onOff;
        /**
         * Never null; the no-argument constructor stores an empty string here.
         */
        public final String bootId;
        public final boolean disableAfterDeviceRestart;

        public ServiceEnabledValues(
            ServiceEnabledPersister.Value onOff,
            String bootId,
            boolean disableAfterDeviceRestart)
        {
            Intrinsics.checkNotNullParameter(onOff, "onOff");
            Intrinsics.checkNotNullParameter(bootId, "bootId");
            this.onOff = onOff;
            this.bootId = bootId;
            this.disableAfterDeviceRestart = disableAfterDeviceRestart;
        }

        /**
         * The values while nothing is stored: off, with no boot id and no disabling after a
         * restart.
         */
        public ServiceEnabledValues() {
            this(ServiceEnabledPersister.Value.Off, "", false);
        }

        public final String getBootId() {
            return bootId;
        }

        public final boolean getDisableAfterDeviceRestart() {
            return disableAfterDeviceRestart;
        }

        public final ServiceEnabledPersister.Value getOnOff() {
            return onOff;
        }

        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof ServiceEnabledValues)) return false;

            final ServiceEnabledValues other = (ServiceEnabledValues) o;

            // Enum values are compared by identity.
            if (this.onOff != other.onOff) return false;

            if (!Intrinsics.areEqual(this.bootId, other.bootId)) return false;

            if(!(this.disableAfterDeviceRestart==other.disableAfterDeviceRestart)) return false;

            return true;
        }

        public int hashCode() {
            // Combines the fields with a multiplier of 31. For example, an onOff with hash h, an
            // empty bootId (hash 0) and a false flag (Boolean.hashCode 1237) give (h*31 + 0)*31 +
            // 1237.
            return (this.onOff.hashCode() * 31 + this.bootId.hashCode()) * 31
                + Boolean.hashCode(this.disableAfterDeviceRestart);
        }

        public String toString() {
            final ServiceEnabledPersister.Value onOff = this.onOff;
            final String bootId = this.bootId;
            final boolean disableAfterDeviceRestart = this.disableAfterDeviceRestart;
            return "Values(onOff=" + onOff + ", " +
                "bootId=" + bootId + ", " +
                "disableAfterDeviceRestart=" + disableAfterDeviceRestart + ")";
        }
    }

    /**
     * Both parts are required; the constructor rejects null for either one.
     */
    public final ServiceEnabledPk pk;
    public final ServiceEnabledValues values;

    public ServiceEnabledEntity(
        ServiceEnabledPk pk,
        ServiceEnabledValues values)
    {
        Intrinsics.checkNotNullParameter(pk, "pk");
        Intrinsics.checkNotNullParameter(values, "values");
        this.pk = pk;
        this.values = values;
    }

    public final ServiceEnabledPk getPk() {
        return pk;
    }

    public final ServiceEnabledValues getValues() {
        return values;
    }

    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ServiceEnabledEntity)) return false;

        final ServiceEnabledEntity other = (ServiceEnabledEntity) o;

        // Delegates to the key's and the values' own equals, so two entities with equal fields are
        // equal even when they are different instances.
        if (!Intrinsics.areEqual(this.pk, other.pk)) return false;

        if (!Intrinsics.areEqual(this.values, other.values)) return false;

        return true;
    }

    public int hashCode() {
        // Matches equals: the key hash times 31, plus the values hash.
        return this.pk.hashCode() * 31 + this.values.hashCode();
    }

    public String toString() {
        final ServiceEnabledPk pk = this.pk;
        final ServiceEnabledValues values = this.values;
        return "ServiceEnabledEntity(pk=" + pk + ", " +
            "values=" + values + ")";
    }
}
