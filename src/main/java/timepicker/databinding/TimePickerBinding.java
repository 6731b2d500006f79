/*
 * Inflates the text-field time picker layout and looks up its hour input, minute input, AM/PM
 * button and format label once, in the constructor. Callers then reach these views as public
 * fields. Because the constructor is private, inflate is the only way to get an instance.
 */
package timepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.github.aldano.screenfilter.app.android.R;

/**
 * The views of the text-field time picker, R.layout.time_picker_fields.
 */
public final class TimePickerBinding
{
    private final LinearLayout rootView;
    public final AppCompatEditText hourTextInput;
    public final AppCompatEditText minuteTextInput;
    public final Button amPmButton;
    public final TextView formatLabel;

    /**
     * Each findViewById returns null if the layout has no view with that id.
     */
    private TimePickerBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
        this.hourTextInput = rootView.findViewById(R.id.hour_text_input);
        this.minuteTextInput = rootView.findViewById(R.id.minute_text_input);
        this.amPmButton = rootView.findViewById(R.id.am_pm_button);
        this.formatLabel = rootView.findViewById(R.id.format_label);
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

    public static TimePickerBinding inflate(LayoutInflater inflater)
    {
        // The view is inflated without a parent and is not attached, so the caller must add
        // getRoot() to its own container.
        View root = inflater.inflate(R.layout.time_picker_fields, null, false);
        // The layout's root element must be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new TimePickerBinding((LinearLayout) root);
    }
}
