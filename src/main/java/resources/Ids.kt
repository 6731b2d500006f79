package resources

import com.github.aldano.screenfilter.app.android.R

/**
 * View ids of the inline seek bar preference's layout.
 */
object Ids
{
    val seekBar: Int = R.id.seek_bar_with_feedback
}
