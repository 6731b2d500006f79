package ids;

import com.google.android.material.R;

/**
 * The styleable app.ui.MaterialCheckBox reads and the indexes of its attributes.
 */
public final class StyleableIds {
    public static final int[] materialCheckBoxAttrs = R.styleable.MaterialCheckBox;
    public static final int buttonTint = R.styleable.MaterialCheckBox_buttonTint;
    public static final int useMaterialThemeColors = R.styleable.MaterialCheckBox_useMaterialThemeColors;

    private StyleableIds() {
    }
}
