package resources

import com.github.aldano.screenfilter.app.android.R

/**
 * Layout of the inline seek bar preference.
 */
object Layouts
{
    val inlineSeekBarPreference: Int = R.layout.preference_inline_seek_bar
}
