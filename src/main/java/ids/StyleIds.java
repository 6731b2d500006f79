/*
 * Holds that style's resource id as a constant; the private constructor stops instances.
 */
package ids;

/**
 * The default style of app.ui.MaterialCheckBox.
 */
public final class StyleIds {
    public static final int materialCheckBoxStyle =
            com.google.android.material.R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    private StyleIds() {
    }
}
