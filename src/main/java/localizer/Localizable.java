/*
 * The root contract for a value resolved against a Localizer; implementations narrow the result
 * type, such as CharSequence or Toast.
 */
package localizer;

public interface Localizable {
    Object localize(Localizer localizer);
}
