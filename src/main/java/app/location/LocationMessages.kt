package app.location

import com.github.aldano.screenfilter.app.android.R

/**
 * The message shown when no location came before the lookup timed out.
 */
internal val locationOff: Int
    get() = R.string.placepicker_location_off

/**
 * The message shown when the app may not read the location.
 */
internal val noPermission: Int
    get() = R.string.placepicker_no_location_permission
