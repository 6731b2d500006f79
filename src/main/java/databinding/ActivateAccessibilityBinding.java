/*
 * Wraps an inflated activate_accessibility layout. inflate builds the view tree, and the private
 * constructor looks up the affirmation checkbox and both buttons once, keeping them in final
 * fields for the screen's code.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the accessibility activation screen's layout, R.layout.activate_accessibility.
 */
public final class ActivateAccessibilityBinding
{
    private final LinearLayout rootView;
    public final CheckBox checkboxAffirmation;
    public final Button startButton;
    public final Button cancelButton;

    /**
     * Each lookup searches only under rootView, and findViewById gives null for an id the layout
     * lacks.
     */
    private ActivateAccessibilityBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        this.checkboxAffirmation = rootView.findViewById(R.id.checkbox_affirmation);
        this.startButton = rootView.findViewById(R.id.start_button);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static ActivateAccessibilityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // The view is inflated against parent without attaching, so parent's layout params apply
        // to the root. When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.activate_accessibility, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return new ActivateAccessibilityBinding((LinearLayout) root);
    }
}
