/*
 * Wraps one inflated picker_item row. inflate builds it, and the constructor finds the radio
 * button, title and subtitle once, so callers can set them without searching again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of one row of the list item picker, R.layout.picker_item.
 */
public final class PickerItemBinding
{
    private final LinearLayout rootView;
    public final RadioButton selected;
    public final TextView title;
    public final TextView subTitle;

    private PickerItemBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        this.selected = rootView.findViewById(R.id.selected);
        this.title = rootView.findViewById(R.id.title);
        this.subTitle = rootView.findViewById(R.id.sub_title);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static PickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Inflating against parent gives the row parent's layout params. Attaching happens only in
        // the addView below, which throws if parent is null.
        View root = inflater.inflate(R.layout.picker_item, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return new PickerItemBinding((LinearLayout) root);
    }
}
