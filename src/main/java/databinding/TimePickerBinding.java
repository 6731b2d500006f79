/*
 * Wraps an inflated time_picker layout whose root is a NestedScrollView, finding its container
 * frame and progress bar once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the time picker dialog's content, R.layout.time_picker.
 */
public final class TimePickerBinding
{
    private final NestedScrollView rootView;
    public final FrameLayout container;
    public final ProgressBar progress;

    private TimePickerBinding(NestedScrollView rootView)
    {
        this.rootView = rootView;
        this.container = rootView.findViewById(R.id.container);
        this.progress = rootView.findViewById(R.id.progress);
    }

    public NestedScrollView getRoot()
    {
        return rootView;
    }

    public static TimePickerBinding inflate(LayoutInflater inflater)
    {
        // No parent is given, so the root's XML layout params are dropped and whatever hosts the
        // view, such as a dialog, sets them.
        View root = inflater.inflate(R.layout.time_picker, null, false);
        return new TimePickerBinding((NestedScrollView) root);
    }
}
