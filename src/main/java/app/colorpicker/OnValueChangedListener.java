package app.colorpicker;

/**
 * Listener type that SliderView.setOnValueChangedListener takes (the slider does not keep it).
 */
public interface OnValueChangedListener
{
    void onValueChanged(float value);
}
