package ids;

/**
 * Theme attributes of app.ui.MaterialCheckBox: its default style attribute and the colours its
 * button tint is made of.
 */
public final class AttrIds {
    public static final int defaultStyle = androidx.appcompat.R.attr.checkboxStyle;
    public static final int colorActive = androidx.appcompat.R.attr.colorControlActivated;
    public static final int colorInactive = com.google.android.material.R.attr.colorSurface;
    public static final int colorBase = androidx.appcompat.R.attr.colorControlNormal;

    private AttrIds() {
    }
}
