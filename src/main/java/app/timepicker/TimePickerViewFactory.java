/*
 * Builds a TimePickerView by inflating the TimePickerBinding layout and then creating a picker
 * adapter from the DEFAULT TimePickerViewFactories entry. If that step throws an error matching
 * the platform TimePicker RTL inflation crash, it uses timepicker.ui.TimePickerView's Companion
 * view instead. Any other Throwable is rethrown. TimePickerViewImpl then combines the binding with
 * the chosen adapter.
 */
package app.timepicker;

import android.view.InflateException;
import android.view.LayoutInflater;

import androidx.lifecycle.LifecycleOwner;

import databinding.TimePickerBinding;
import kotlin.jvm.internal.Intrinsics;
import timepicker.ui.BaseTimePickerView;
import timepicker.ui.TimePickerViewFactories;
import kotlin.ExceptionsKt;
import kotlin.text.StringsKt;

public abstract class TimePickerViewFactory {

    public static final TimePickerView create(LayoutInflater inflater, LifecycleOwner lifecycleOwner) {
        return TimePickerViewFactory.createView(inflater, lifecycleOwner);
    }

    public static final TimePickerView createView(LayoutInflater layoutInflater, LifecycleOwner lifecycleOwner) {
        // This inflation runs outside the try, so a failure here is never routed to the fallback.
        TimePickerBinding view = TimePickerBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");

        BaseTimePickerView adapter;

        try {
            adapter = TimePickerViewFactories.DEFAULT.create(layoutInflater);
        } catch (final Throwable throwable) {
            // Some devices crash inflating the platform TimePicker; fall back to the alternative view.
            if (isRtlCrashError(throwable)) {
                adapter = timepicker.ui.TimePickerView.Companion.create(layoutInflater, lifecycleOwner);
            } else {
                // Anything that does not match is rethrown unchanged, so other inflation errors
                // still surface to the caller.
                throw throwable;
            }
        }

        return new TimePickerViewImpl(view, adapter);
    }

    public static final boolean isRtlCrashError(Throwable error) {
        String stackTrace = ExceptionsKt.stackTraceToString(error);
        // All four conditions must hold. The error must be an InflateException, and its trace text
        // must contain onRtlPropertiesChanged, Error inflating class and
        // android.widget.TimePicker, matched case-sensitively because ignoreCase is false. For
        // example, an InflateException for a different widget returns false.
        return error instanceof InflateException &&
                StringsKt.contains(stackTrace, "onRtlPropertiesChanged", false) &&
                StringsKt.contains(stackTrace, "Error inflating class", false) &&
                StringsKt.contains(stackTrace, "android.widget.TimePicker", false);
    }
}
