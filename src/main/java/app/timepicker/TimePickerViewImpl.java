/*
 * The default TimePickerView, which pairs an inflated TimePickerBinding with a TimePickerAdapter.
 * It places the adapter's root view inside the binding's container at construction. The getters
 * then return the binding's scroll root, its progress bar and that same adapter.
 */
package app.timepicker;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import databinding.TimePickerBinding;
import kotlin.jvm.internal.Intrinsics;
import timepicker.ui.TimePickerAdapter;

public final class TimePickerViewImpl implements TimePickerView {

    public final TimePickerBinding binding;

    public final TimePickerAdapter adapter;

    public TimePickerViewImpl(final TimePickerBinding binding, final TimePickerAdapter timePickerViewAdapter) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(timePickerViewAdapter, "timePickerViewAdapter");
        this.binding = binding;
        this.adapter = timePickerViewAdapter;
        // The adapter view is mounted once per instance. If that view already has a parent,
        // Android's addView throws IllegalStateException, so one adapter cannot back two
        // instances.
        binding.container.addView(timePickerViewAdapter.getRootView());
    }

    @Override
    public View getView() {
        NestedScrollView root = binding.getRoot();
        // These non-null checks on binding fields turn a missing view into an immediate exception
        // that names the field.
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public ProgressBar getProgressBar() {
        ProgressBar progress = binding.progress;
        Intrinsics.checkNotNullExpressionValue(progress, "progress");
        return progress;
    }

    @Override
    public TimePickerAdapter getAdapter() {
        return this.adapter;
    }
}
