/*
 * Inflates the shake hint layout with no parent and keeps its root LinearLayout and the toggle
 * checkbox found inside it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the shake hint overlay, R.layout.shake_hint.
 */
public final class ShakeHintBinding
{
    private final LinearLayout rootView;
    public final CheckBox toggle;

    private ShakeHintBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        this.toggle = rootView.findViewById(R.id.toggle);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static ShakeHintBinding inflate(LayoutInflater inflater)
    {
        // With a null parent, the root gets no layout params from the XML, so whatever adds it to
        // a window or group must supply them.
        View root = inflater.inflate(R.layout.shake_hint, null, false);
        return new ShakeHintBinding((LinearLayout) root);
    }
}
