/*
 * Inflates the begging screen layout and keeps its root and purchase button; inflate is the only
 * way to get an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the begging screen, R.layout.activity_beg_for_money.
 */
public final class ActivityBegForMoneyBinding
{
    private final LinearLayout rootView;
    public final Button purchaseButton;

    private ActivityBegForMoneyBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        this.purchaseButton = rootView.findViewById(R.id.beg_for_money_purchase_button);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static ActivityBegForMoneyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // When attachToParent is true and parent is non-null, inflate returns parent rather than
        // the layout root, and the cast below applies to that.
        View root = inflater.inflate(R.layout.activity_beg_for_money, parent, attachToParent);
        return new ActivityBegForMoneyBinding((LinearLayout) root);
    }
}
