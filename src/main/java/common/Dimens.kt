package common

import com.github.aldano.screenfilter.app.android.R

/**
 * The picker's dimension resources.
 */
object Dimens
{
    /**
     * How far the target lifts while the map moves.
     */
    @JvmField
    val overlayOffset = R.dimen.placepicker_overlay_offset
}
