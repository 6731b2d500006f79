/*
 * Wraps an inflated place picker layout whose root is a FrameLayout. inflate builds it, and the
 * constructor looks up the target, address texts, progress bar and buttons once, keeping them in
 * final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the place picker's layout, R.layout.placepicker.
 */
public final class PickerBinding
{
    private final FrameLayout rootView;
    public final ImageView targetView;
    public final TextView shortAddressView;
    public final TextView fullAddressView;
    public final ProgressBar progressView;
    public final ImageButton myLocationButton;
    public final Button doneButton;
    public final Button cancelButton;

    private PickerBinding(FrameLayout rootView)
    {
        this.rootView = rootView;
        this.targetView = rootView.findViewById(R.id.placepicker_target);
        this.shortAddressView = rootView.findViewById(R.id.placepicker_short_address);
        this.fullAddressView = rootView.findViewById(R.id.placepicker_full_address);
        this.progressView = rootView.findViewById(R.id.placepicker_progress);
        this.myLocationButton = rootView.findViewById(R.id.placepicker_my_location);
        this.doneButton = rootView.findViewById(R.id.placepicker_done);
        this.cancelButton = rootView.findViewById(R.id.placepicker_cancel);
    }

    public FrameLayout getRoot()
    {
        return rootView;
    }

    /**
     * No parent is taken, so the caller attaches the returned root itself.
     */
    public static PickerBinding inflate(LayoutInflater inflater)
    {
        // With a null parent, the root's layout_ attributes get no LayoutParams here; the
        // container the root is later added to supplies them.
        View root = inflater.inflate(R.layout.placepicker, null, false);
        // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
        return new PickerBinding((FrameLayout) root);
    }
}
