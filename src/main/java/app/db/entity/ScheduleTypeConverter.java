/*
 * Gives LabelConverter every ScheduleType constant, plus a function that maps each constant to a
 * fixed string label.
 */
package app.db.entity;

import app.db.support.LabelConverter;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleTypeConverter extends LabelConverter<ScheduleType> {
   public ScheduleTypeConverter() {
      super(ScheduleType.values(), value -> toStorageValue((ScheduleType) value));
   }

   /**
    * Each case returns a literal, so None, TimeBased and SunBased keep their labels even if the
    * constants are renamed. A constant added without a case reaches the default branch and throws.
    */
   public static final String toStorageValue(ScheduleType type) {
      Intrinsics.checkNotNullParameter(type, "<this>");
      switch (type) {
         case None:
            return "None";
         case TimeBased:
            return "TimeBased";
         case SunBased:
            return "SunBased";
         default:
            throw new NoWhenBranchMatchedException();
      }
   }
}
