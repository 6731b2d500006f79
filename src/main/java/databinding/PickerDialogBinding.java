/*
 * Wraps an inflated picker_dialog layout, holding its lead-in text and the RecyclerView of items
 * that the constructor finds once under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the list item picker's layout, R.layout.picker_dialog.
 */
public final class PickerDialogBinding
{
    private final LinearLayout rootView;
    public final TextView leadIn;
    public final RecyclerView listItems;

    private PickerDialogBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        this.leadIn = rootView.findViewById(R.id.lead_in);
        this.listItems = rootView.findViewById(R.id.list_items);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static PickerDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // parent only supplies layout params here. The view joins parent solely through the
        // addView below, which needs parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.picker_dialog, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return new PickerDialogBinding((LinearLayout) root);
    }
}
