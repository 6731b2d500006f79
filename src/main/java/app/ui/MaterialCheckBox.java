/*
 * Checkbox whose button tint comes either from an explicit buttonTint attribute or from three
 * theme colors blended for each enabled and checked combination. The constructor wraps the context
 * in a theme overlay, applies any explicit tint and stores the useMaterialThemeColors flag.
 * onAttachedToWindow applies the theme tint only when that flag is set and no tint is present, so
 * an explicit buttonTint wins. The derived tint list is built on first use and cached in tintList.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.CompoundButtonCompat;

import ids.AttrIds;
import ids.StyleIds;
import ids.StyleableIds;

import com.google.android.material.color.MaterialColors;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.resources.MaterialResources;

/**
 * A checkbox whose button can be tinted with colors taken from the theme.
 *
 * @see #setUseMaterialThemeColors(boolean)
 */
public class MaterialCheckBox extends AppCompatCheckBox {
    public static final int defaultStyle = StyleIds.materialCheckBoxStyle;
    /**
     * Rows line up with the color array built in getMaterialThemeColorsTintList. A negative id
     * means the state is absent, and ColorStateList uses the first row that matches the view's
     * current states.
     */
    public static final int[][] stateColors =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // Uses AttrIds.defaultStyle as the default style attribute for XML inflation.
        this(context, attrs, AttrIds.defaultStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so theme colors read here are not looked up again on later calls.
        if (tintList == null) {
            // The three theme colors are resolved against this view's context, which includes the
            // overlay from the constructor.
            int colorControlActivated = MaterialColors.getColor(
                    this, AttrIds.colorActive);
            int colorSurface = MaterialColors.getColor(
                    this, AttrIds.colorInactive);
            int colorControlNormal = MaterialColors.getColor(
                    this, AttrIds.colorBase);

            int[][] checkboxStates = stateColors;
            // Each entry layers the second color over colorControlNormal at the given alpha.
            // Enabled and checked uses the fully opaque active color (alpha 1). Enabled and
            // unchecked uses the inactive color at 0.54. Both disabled rows use the inactive color
            // at 0.38.
            int[] checkboxColors =
                    new int[] {
                            MaterialColors.layer(colorControlNormal, colorControlActivated, 1f),
                            MaterialColors.layer(
                                    colorControlNormal, colorSurface, 0.54f),
                            MaterialColors.layer(
                                    colorControlNormal, colorSurface, 0.38f),
                            MaterialColors.layer(
                                    colorControlNormal, colorSurface, 0.38f)
                    };

            tintList = new ColorStateList(checkboxStates, checkboxColors);
        }
        return tintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Defers the theme tint until attach so a tint set from XML in the constructor is kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Sets whether the button is tinted with the colors derived from the theme; when off, the
     * button tint is cleared.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Clearing also drops any buttonTint that was applied from XML.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before reaching the superclass so the view's own context carries
        // the theme overlay.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);
        // Reassigned so the attribute reads below use the wrapped context, not the caller's.
        context = getContext();

        // Load attributes
        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        StyleableIds.materialCheckBoxAttrs,
                        defStyleAttr,
                        defaultStyle);

        if (attributes.hasValue(StyleableIds.buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    MaterialResources.getColorStateList(
                            context,
                            attributes,
                            StyleableIds.buttonTint));
        }

        // Only the flag is stored here. The tint itself is applied when the view is attached to a
        // window.
        useMaterialThemeColors =
                attributes.getBoolean(StyleableIds.useMaterialThemeColors, false);
        // The TypedArray is recycled after its last read and must not be used afterwards.
        attributes.recycle();
    }
}
