package com.dalbenix.placepicker

import android.content.Intent
import androidx.core.content.IntentCompat

/**
 * The place the user picked, as PlacePickerActivity returns it and [PlacePickerContract] parses
 * it. [addressData] is null when no address was found for the place. Internal, as the
 * [MapStateHolder.AddressData] it carries.
 */
internal data class PlacePickerResult(
    val latitude: Double,
    val longitude: Double,
    val addressData: MapStateHolder.AddressData?,
)
{
    fun putInto(intent: Intent): Intent = intent
        .putExtra(EXTRA_LATITUDE, latitude)
        .putExtra(EXTRA_LONGITUDE, longitude)
        .putExtra(EXTRA_ADDRESS, addressData)

    companion object
    {
        private const val EXTRA_LATITUDE = "com.dalbenix.placepicker.latitude"
        private const val EXTRA_LONGITUDE = "com.dalbenix.placepicker.longitude"
        private const val EXTRA_ADDRESS = "com.dalbenix.placepicker.address"

        fun fromIntent(intent: Intent): PlacePickerResult = PlacePickerResult(
            intent.getDoubleExtra(EXTRA_LATITUDE, 0.0),
            intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0),
            IntentCompat.getSerializableExtra(intent, EXTRA_ADDRESS, MapStateHolder.AddressData::class.java),
        )
    }
}
