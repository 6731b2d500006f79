/*
 * Gives LabelConverter every RemainingTimeKind constant, together with a function that turns each
 * constant into a fixed string label.
 */
package app.db.entity;

import app.db.support.LabelConverter;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class RemainingTimeTypeConverter extends LabelConverter<RemainingTimeKind> {
   public RemainingTimeTypeConverter() {
      super(RemainingTimeKind.values(), value -> toStorageValue((RemainingTimeKind) value));
   }

   /**
    * Each label is written out per case rather than taken from name(), so renaming a constant
    * leaves its label unchanged. The default branch throws only for a constant that has no case
    * here.
    */
   public static final String toStorageValue(RemainingTimeKind kind) {
      Intrinsics.checkNotNullParameter(kind, "<this>");
      switch (kind) {
         case Infinite:
            return "Infinite";
         case Finite:
            return "Finite";
         default:
            throw new NoWhenBranchMatchedException();
      }
   }
}
