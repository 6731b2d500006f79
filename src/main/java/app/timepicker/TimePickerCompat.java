/*
 * Static helpers that read and write a TimePicker's hour and minute on any API level. API 23 and
 * later use getHour/setHour and getMinute/setMinute, while older levels fall back to the
 * getCurrentHour/setCurrentHour family, which works with boxed Integer values. Each helper first
 * rejects a null picker through Kotlin's Intrinsics check.
 */
package app.timepicker;

import android.os.Build;
import android.widget.TimePicker;

import kotlin.jvm.internal.Intrinsics;

public abstract class TimePickerCompat {

    public static final void setHour(final TimePicker timePicker, final int hour) {
        Intrinsics.checkNotNullParameter(timePicker, "<this>");
        // Build.VERSION.SDK_INT is the device's runtime API level, so one binary picks its branch
        // separately on each device.
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setHour(hour);
        } else {
            timePicker.setCurrentHour(hour);
        }
    }

    public static final void setMinute(final TimePicker timePicker, final int minute) {
        Intrinsics.checkNotNullParameter(timePicker, "<this>");
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentMinute(minute);
        }
    }

    public static final int getHour(final TimePicker timePicker) {
        Intrinsics.checkNotNullParameter(timePicker, "<this>");
        if (Build.VERSION.SDK_INT >= 23) {
            return timePicker.getHour();
        }
        final Integer currentHour = timePicker.getCurrentHour();
        // The boxed result is null-checked before it is unboxed, so a null throws with a message
        // naming getCurrentHour(...) rather than as a bare unboxing failure.
        Intrinsics.checkNotNullExpressionValue(currentHour, "getCurrentHour(...)");
        return currentHour;
    }

    public static final int getMinute(final TimePicker timePicker) {
        Intrinsics.checkNotNullParameter(timePicker, "<this>");
        if (Build.VERSION.SDK_INT >= 23) {
            return timePicker.getMinute();
        }
        final Integer currentMinute = timePicker.getCurrentMinute();
        Intrinsics.checkNotNullExpressionValue(currentMinute, "getCurrentMinute(...)");
        return currentMinute;
    }
}
