/*
 * Immutable purchase-state record made of two parts: a key, Pk, that wraps a PurchaseState, and a
 * Values part that carries the lastUpdated Instant. Each constructor rejects null arguments
 * through Intrinsics.checkNotNullParameter, which throws with the parameter name, so every field
 * is non-null afterwards. Equality, hashing and text form are all built from field values. Two
 * instances made from equal parts therefore compare equal and act as the same map key.
 */
package app.db.entity;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;

public final class ProVersionPurchaseStateEntity {
   public final ProVersionPurchaseStateEntity.Pk pk;
   public final ProVersionPurchaseStateEntity.Values values;

   public ProVersionPurchaseStateEntity(ProVersionPurchaseStateEntity.Pk pk, ProVersionPurchaseStateEntity.Values values) {
      String paramName = "pk";
      Intrinsics.checkNotNullParameter((Object)pk, paramName);
      paramName = "values";
      Intrinsics.checkNotNullParameter((Object)values, paramName);
      this.pk = (ProVersionPurchaseStateEntity.Pk)pk;
      this.values = (ProVersionPurchaseStateEntity.Values)values;
   }

   public final ProVersionPurchaseStateEntity.Pk getPk() {
      return this.pk;
   }

   public final ProVersionPurchaseStateEntity.Values getValues() {
      return this.values;
   }

   /**
    * Compares pk first and values second, returning false at the first mismatch;
    * Intrinsics.areEqual delegates to each field's equals.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ProVersionPurchaseStateEntity)) {
         return false;
      } else {
         ProVersionPurchaseStateEntity other = (ProVersionPurchaseStateEntity)o;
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
    * Combines the part hashes as pk * 31 + values, in step with equals; for example, part hashes 7
    * and 2 give 219.
    */
   public int hashCode() {
      return this.pk.hashCode() * 31 + this.values.hashCode();
   }

   /**
    * Built from each part's own toString, so the output nests, e.g.
    * ProVersionPurchaseStateEntity(pk=Pk(type=...), values=Values(lastUpdated=...)).
    */
   public String toString() {
      ProVersionPurchaseStateEntity.Pk pk = this.pk;
      ProVersionPurchaseStateEntity.Values values = this.values;
      return "ProVersionPurchaseStateEntity(pk=" + pk + ", values=" + values + ")";
   }

   public static final class Pk {
      public final PurchaseState type;

      public Pk(PurchaseState type) {
         String paramName = "type";
         Intrinsics.checkNotNullParameter(type, paramName);
         this.type = type;
      }

      public final PurchaseState getType() {
         return this.type;
      }

      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof ProVersionPurchaseStateEntity.Pk)) {
            return false;
         } else {
            ProVersionPurchaseStateEntity.Pk other = (ProVersionPurchaseStateEntity.Pk)o;
            // type is compared by reference with !=, so two keys are equal only when they hold the
            // same PurchaseState instance.
            if (this.type != other.type) {
               return false;
            } else {
               return true;
            }
         }
      }

      /**
       * Hashes type alone, consistent with equality on type.
       */
      public int hashCode() {
         return this.type.hashCode();
      }

      public String toString() {
         PurchaseState type = this.type;
         return "Pk(type=" + type + ")";
      }
   }

   public static final class Values {
      public final Instant lastUpdated;

      public Values(Instant lastUpdated) {
         String paramName = "lastUpdated";
         Intrinsics.checkNotNullParameter(lastUpdated, paramName);
         this.lastUpdated = (Instant)lastUpdated;
      }

      public final Instant getLastUpdated() {
         return this.lastUpdated;
      }

      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof ProVersionPurchaseStateEntity.Values)) {
            return false;
         } else {
            ProVersionPurchaseStateEntity.Values other = (ProVersionPurchaseStateEntity.Values)o;
            // Instant.equals compares exact seconds and nanoseconds, so timestamps one nanosecond
            // apart make two Values unequal.
            if (!Intrinsics.areEqual(this.lastUpdated, other.lastUpdated)) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         return this.lastUpdated.hashCode();
      }

      public String toString() {
         Instant lastUpdated = this.lastUpdated;
         return "Values(lastUpdated=" + lastUpdated + ")";
      }
   }
}
