/*
 * Narrows Localizable's result to CharSequence, so these values can be used as text.
 */
package localizer;

public interface CharSequenceLocalizable extends Localizable {
    @Override // localizer.Localizable
    CharSequence localize(Localizer localizer);
}
