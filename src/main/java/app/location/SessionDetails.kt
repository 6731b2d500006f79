package app.location

import com.github.aldano.screenfilter.app.android.R

/**
 * The ids of the fragments in the place picker's layout.
 */
object SessionDetails
{
    val mapFragmentId: Int
        get() = R.id.placepicker_map

    val autocompleteFragmentId: Int
        get() = R.id.placepicker_autocomplete
}
