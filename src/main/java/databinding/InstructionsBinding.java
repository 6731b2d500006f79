/*
 * Wraps an inflated instructions layout. inflate creates it and the constructor finds its three
 * buttons once, so callers read them from final fields instead of searching again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the accessibility instructions screen's layout, R.layout.instructions.
 */
public final class InstructionsBinding
{
    private final LinearLayout rootView;
    public final Button instructionsButton;
    public final Button detailsButton;
    public final Button openSettingsButton;

    private InstructionsBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        this.instructionsButton = rootView.findViewById(R.id.instructions_button);
        this.detailsButton = rootView.findViewById(R.id.details_button);
        this.openSettingsButton = rootView.findViewById(R.id.open_settings_button);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static InstructionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Passing parent with false applies its layout params without adding the view. The addView
        // below then attaches it only when asked, and needs a non-null parent.
        View root = inflater.inflate(R.layout.instructions, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        return new InstructionsBinding((LinearLayout) root);
    }
}
