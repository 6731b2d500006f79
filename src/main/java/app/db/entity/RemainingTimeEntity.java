/*
 * Immutable remaining-time record keyed by a string id. Pk holds the id, and Values holds a
 * RemainingTimeKind together with a DurationMillis amount. Constructors reject null through
 * checkNotNullParameter, so every field is non-null once built. equals, hashCode and toString work
 * field by field at each level, and the outer ones combine the results of Pk and Values.
 */
package app.db.entity;

import kotlin.jvm.internal.Intrinsics;

import app.time.DurationMillis;

public final class RemainingTimeEntity {
   public final RemainingTimeEntity.Pk pk;
   public final RemainingTimeEntity.Values values;

   public RemainingTimeEntity(RemainingTimeEntity.Pk pk, RemainingTimeEntity.Values values) {
      String paramName = "pk";
      Intrinsics.checkNotNullParameter(pk, paramName);
      paramName = "values";
      Intrinsics.checkNotNullParameter(values, paramName);
      this.pk = (RemainingTimeEntity.Pk)pk;
      this.values = (RemainingTimeEntity.Values)values;
   }

   public final RemainingTimeEntity.Pk getPk() {
      return this.pk;
   }

   public final RemainingTimeEntity.Values getValues() {
      return this.values;
   }

   /**
    * Equal only when both key and values match; a pk mismatch returns before values is examined.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof RemainingTimeEntity)) {
         return false;
      } else {
         RemainingTimeEntity other = (RemainingTimeEntity)o;
         if (!Intrinsics.areEqual(this.pk, other.pk)) {
            return false;
         } else if (!Intrinsics.areEqual(this.values, other.values)) {
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Computes pk * 31 + values, consistent with equals; a pk hash of 3 and a values hash of 5 give
    * 98.
    */
   public int hashCode() {
      return this.pk.hashCode() * 31 + this.values.hashCode();
   }

   public String toString() {
      RemainingTimeEntity.Pk pk = this.pk;
      RemainingTimeEntity.Values values = this.values;
      return "RemainingTimeEntity(pk=" + pk + ", values=" + values + ")";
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
         } else if (!(o instanceof RemainingTimeEntity.Pk)) {
            return false;
         } else {
            RemainingTimeEntity.Pk other = (RemainingTimeEntity.Pk)o;
            // String equality is case-sensitive, so ids that differ only in case are distinct
            // keys.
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
      public final DurationMillis timeRemaining;
      public final RemainingTimeKind type;

      /**
       * Parameters arrive as type then timeRemaining, the reverse of the field declaration order,
       * so callers pass the kind first.
       */
      public Values(RemainingTimeKind type, DurationMillis timeRemaining) {
         String paramName = "type";
         Intrinsics.checkNotNullParameter(type, paramName);
         paramName = "timeRemaining";
         Intrinsics.checkNotNullParameter(timeRemaining, paramName);
         this.type = (RemainingTimeKind)type;
         this.timeRemaining = timeRemaining;
      }

      public final DurationMillis getTimeRemaining() {
         return this.timeRemaining;
      }

      public final RemainingTimeKind getType() {
         return this.type;
      }

      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof RemainingTimeEntity.Values)) {
            return false;
         } else {
            RemainingTimeEntity.Values other = (RemainingTimeEntity.Values)o;
            // RemainingTimeKind is an enum, as the switch in RemainingTimeTypeConverter shows, so
            // the reference comparison with != matches equality. timeRemaining is then compared
            // through its own equals.
            if (this.type != other.type) {
               return false;
            } else if (!Intrinsics.areEqual(this.timeRemaining, other.timeRemaining)) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         // Computes type * 31 + timeRemaining, covering both fields that equals checks.
         return this.type.hashCode() * 31 + this.timeRemaining.hashCode();
      }

      public String toString() {
         RemainingTimeKind type = this.type;
         DurationMillis timeRemaining = this.timeRemaining;
         return "Values(type=" + type + ", timeRemaining=" + timeRemaining + ")";
      }
   }
}
