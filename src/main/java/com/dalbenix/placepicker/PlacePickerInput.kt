/*
 * The options are held as an immutable value, and each setter replaces it with a changed copy. A
 * setter called twice for the same option leaves the last value.
 */
package com.dalbenix.placepicker

import android.content.Context
import android.content.Intent
import location.LocationPriority
import mapmodel.MapType

/**
 * The input of [PlacePickerContract]: each setter fills one of the [PlacePickerOptions] and
 * returns this input, and [toIntent] opens PlacePickerActivity with them.
 */
class PlacePickerInput
{
    // Starts from the defaults, so any option that is never set keeps its default value.
    private var options = PlacePickerOptions()

    fun apiKey(apiKey: String) = apply { options = options.copy(apiKey = apiKey) }

    fun hideTop(hideTop: Boolean) = apply { options = options.copy(hideTop = hideTop) }

    fun hideAlpha(hideAlpha: Boolean) = apply { options = options.copy(hideAlpha = hideAlpha) }

    fun markerIcon(rawResId: Int) = apply { options = options.copy(markerIcon = rawResId) }

    fun mapType(mapType: MapType) = apply { options = options.copy(mapType = mapType) }

    fun animateResult(animateResult: Boolean) = apply { options = options.copy(animateResult = animateResult) }

    fun titleResId(resId: Int) = apply { options = options.copy(titleResId = resId) }

    fun promptResId(resId: Int) = apply { options = options.copy(promptResId = resId) }

    fun initialLocation(location: InitialLocation) = apply { options = options.copy(initialLocation = location) }

    fun locationPriority(priority: LocationPriority) = apply { options = options.copy(locationPriority = priority) }

    fun doneTextResId(resId: Int) = apply { options = options.copy(doneTextResId = resId) }

    fun cancelTextResId(resId: Int) = apply { options = options.copy(cancelTextResId = resId) }

    // The intent gets the options as they stand at this call. Later setters swap in a new copy and
    // leave an intent already built unchanged.
    fun toIntent(context: Context): Intent = options.putInto(Intent(context, PlacePickerActivity::class.java))
}
