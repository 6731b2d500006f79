package com.dalbenix.placepicker

import android.content.Intent
import androidx.core.content.IntentCompat
import com.github.aldano.screenfilter.app.android.R
import location.LocationPriority
import mapmodel.MapType
import java.io.Serializable

/**
 * What the picker was opened with: [PlacePickerInput] puts it into the intent and
 * PlacePickerActivity reads it back.
 *
 * [markerIcon] is the raw map style resource that MapTypeSetup applies; [titleResId] and
 * [promptResId] word the location permission dialog; [doneTextResId] and [cancelTextResId] label
 * the picker's buttons.
 */
data class PlacePickerOptions(
    val apiKey: String? = null,
    val hideTop: Boolean = false,
    val hideAlpha: Boolean = false,
    val markerIcon: Int? = null,
    val mapType: MapType = MapType.NORMAL,
    val animateResult: Boolean = false,
    val titleResId: Int = R.string.placepicker_permission_title,
    val promptResId: Int = R.string.placepicker_permission_prompt,
    val initialLocation: InitialLocation? = null,
    val locationPriority: LocationPriority = LocationPriority.NORMAL,
    val doneTextResId: Int? = null,
    val cancelTextResId: Int? = null,
) : Serializable
{
    fun putInto(intent: Intent): Intent = intent.putExtra(EXTRA_OPTIONS, this)

    companion object
    {
        private const val EXTRA_OPTIONS = "com.dalbenix.placepicker.options"

        /**
         * An intent without options gives the defaults.
         */
        fun fromIntent(intent: Intent): PlacePickerOptions =
            IntentCompat.getSerializableExtra(intent, EXTRA_OPTIONS, PlacePickerOptions::class.java)
                ?: PlacePickerOptions()
    }
}
