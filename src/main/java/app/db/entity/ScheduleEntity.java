/*
 * Immutable schedule record keyed by a string id. Its Values carry a ScheduleType, a LocalTime,
 * optional latitude and longitude, and a location name. The constructors null-check the required
 * fields and leave lat and lon nullable, so those two are the only fields that may be absent.
 * equals and hashCode cover every field, treating a missing coordinate as a value of its own that
 * hashes to 0, and the outer entity combines the results of Pk and Values.
 */
package app.db.entity;

import kotlin.jvm.internal.Intrinsics;

import java.time.LocalTime;

public final class ScheduleEntity {
   public final ScheduleEntity.Pk pk;
   public final ScheduleEntity.Values values;

   public ScheduleEntity(ScheduleEntity.Pk id, ScheduleEntity.Values values) {
      String paramName = "id";
      Intrinsics.checkNotNullParameter(id, paramName);
      paramName = "values";
      Intrinsics.checkNotNullParameter(values, paramName);
      this.pk = (ScheduleEntity.Pk)id;
      this.values = (ScheduleEntity.Values)values;
   }

   public final ScheduleEntity.Pk getPk() {
      return this.pk;
   }

   public final ScheduleEntity.Values getValues() {
      return this.values;
   }

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ScheduleEntity)) {
         return false;
      } else {
         ScheduleEntity other = (ScheduleEntity)o;
         // The key is compared before the values, so mismatched ids return false without reaching
         // the coordinates.
         if (!Intrinsics.areEqual(this.pk, other.pk)) {
            return false;
         } else if (!Intrinsics.areEqual(this.values, other.values)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public int hashCode() {
      // Computes pk * 31 + values, in step with equals.
      return this.pk.hashCode() * 31 + this.values.hashCode();
   }

   public String toString() {
      ScheduleEntity.Pk pk = this.pk;
      ScheduleEntity.Values values = this.values;
      return "ScheduleEntity(id=" + pk + ", values=" + values + ")";
   }

   public static final class Pk {
      public final String id;

      public Pk(String id) {
         String paramName = "id";
         Intrinsics.checkNotNullParameter(id, paramName);
         this.id = (String)id;
      }

      public final String getId() {
         return this.id;
      }

      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof ScheduleEntity.Pk)) {
            return false;
         } else {
            ScheduleEntity.Pk other = (ScheduleEntity.Pk)o;
            if (!Intrinsics.areEqual(this.id, other.id)) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         return this.id.hashCode();
      }

      public String toString() {
         String id = this.id;
         return "Pk(id=" + id + ")";
      }
   }

   public static final class Values {
      /**
       * May be null, like lon; these are the only Values fields the constructor does not check.
       */
      public final Double lat;
      public final String locationName;
      public final Double lon;
      public final LocalTime time;
      public final ScheduleType type;

      /**
       * Only type, time and locationName are null-checked. locationName must be non-null even when
       * lat and lon are absent.
       */
      public Values(ScheduleType type, LocalTime time, Double lat, Double lon, String locationName) {
         String paramName = "type";
         Intrinsics.checkNotNullParameter(type, paramName);
         paramName = "time";
         Intrinsics.checkNotNullParameter(time, paramName);
         paramName = "locationName";
         Intrinsics.checkNotNullParameter(locationName, paramName);
         this.type = (ScheduleType)type;
         this.time = (LocalTime)time;
         this.lat = lat;
         this.lon = lon;
         this.locationName = (String)locationName;
      }

      public final Double getLat() {
         return this.lat;
      }

      public final String getLocationName() {
         return this.locationName;
      }

      public final Double getLon() {
         return this.lon;
      }

      public final LocalTime getTime() {
         return this.time;
      }

      public final ScheduleType getType() {
         return this.type;
      }

      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof ScheduleEntity.Values)) {
            return false;
         } else {
            // type is compared by reference, which matches equality for ScheduleType enum
            // constants, as the switch in ScheduleTypeConverter shows. time, lat, lon and
            // locationName then go through Intrinsics.areEqual. For the Double coordinates this
            // means Double.equals, so NaN equals NaN, 0.0 and -0.0 differ, and a null coordinate
            // matches only another null.
            ScheduleEntity.Values other = (ScheduleEntity.Values)o;
            if (this.type != other.type) {
               return false;
            } else if (!Intrinsics.areEqual(this.time, other.time)) {
               return false;
            } else if (!Intrinsics.areEqual(this.lat, other.lat)) {
               return false;
            } else if (!Intrinsics.areEqual(this.lon, other.lon)) {
               return false;
            } else if (!Intrinsics.areEqual(this.locationName, other.locationName)) {
               return false;
            } else {
               return true;
            }
         }
      }

      /**
       * A missing lat or lon adds 0 to the hash. With both null and hashes t, m and n for type,
       * time and locationName, the result is (t * 31 + m) * 29791 + n, since 31 cubed is 29791.
       */
      public int hashCode() {
         ScheduleType type = this.type;
         int timeHash = this.time.hashCode();
         Double lat = this.lat;
         int latHash;
         if (lat == null) {
            latHash = 0;
         } else {
            latHash = lat.hashCode();
         }

         Double lon = this.lon;
         int lonHash = 0;
         if (lon != null) {
            lonHash = lon.hashCode();
         }

         return (((type.hashCode() * 31 + timeHash) * 31 + latHash) * 31 + lonHash) * 31 + this.locationName.hashCode();
      }

      public String toString() {
         ScheduleType type = this.type;
         LocalTime time = this.time;
         Double lat = this.lat;
         Double lon = this.lon;
         String locationName = this.locationName;
         // Null coordinates print as lat=null and lon=null.
         return "Values(type=" + type + ", time=" + time + ", lat=" + lat + ", lon=" + lon + ", locationName=" + locationName + ")";
      }
   }
}
