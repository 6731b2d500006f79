package app.config;

import com.github.aldano.screenfilter.app.android.R;

public abstract class LayoutResourceIds
{
    /**
     * The value is a non-final int that must match the packaged resources. It differs from
     * LayoutIds.layouta.
     */
    public static int layouta = 2130903042;

    /**
     * The shake thresholds as the settings list shows them, no selection first.
     */
    public static int SHAKE_THRESHOLD_ARRAY = R.array.shake_threshold;
}
