package app.timepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;
import timepicker.ui.TimePickerAdapter;

/**
 * A contract for a time picker screen that exposes its root view, a progress bar and a
 * TimePickerAdapter. FACTORY is a shared Factory singleton whose create method checks both
 * arguments for null and then delegates to TimePickerViewFactory.create.
 */
public interface TimePickerView {

    /**
     * Lets callers write TimePickerView.FACTORY.create(...) without naming Factory.
     */
    Factory FACTORY = Factory.INSTANCE;

    View getView();

    ProgressBar getProgressBar();

    TimePickerAdapter getAdapter();

    public final class Factory {
        public static final Factory INSTANCE = new Factory();

        public final TimePickerView create(LayoutInflater layoutInflater, LifecycleOwner lifecycleOwner) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            return TimePickerViewFactory.create(layoutInflater, lifecycleOwner);
        }
    }
}
