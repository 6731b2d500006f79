/*
 * Inflates the cannot-open-link dialog layout and looks up its text view and three buttons once,
 * so callers reach them as fields. The layout's root must be a LinearLayout, because inflate casts
 * it to one.
 */
package com.github.aldano.androidlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the cannot-open-link dialog, R.layout.cannot_open_link_dialog.
 */
public final class CannotOpenLinkDialogBinding
{
    private final LinearLayout rootView;
    public final TextView linkText;
    public final Button openButton;
    public final Button copyButton;
    public final Button shareButton;

    private CannotOpenLinkDialogBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        // A lookup gives null if its id is not in the layout.
        this.linkText = rootView.findViewById(R.id.cannot_open_link_text);
        this.openButton = rootView.findViewById(R.id.cannot_open_link_open);
        this.copyButton = rootView.findViewById(R.id.cannot_open_link_copy);
        this.shareButton = rootView.findViewById(R.id.cannot_open_link_share);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static CannotOpenLinkDialogBinding inflate(LayoutInflater inflater)
    {
        // Inflated with no parent and not attached, so the caller must attach the root itself.
        View root = inflater.inflate(R.layout.cannot_open_link_dialog, null, false);
        return new CannotOpenLinkDialogBinding((LinearLayout) root);
    }
}
