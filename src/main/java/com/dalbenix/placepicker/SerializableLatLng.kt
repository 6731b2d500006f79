package com.dalbenix.placepicker

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A [LatLng] that can be kept in a SavedStateHandle.
 */
data class SerializableLatLng(
    val latitude: Double,
    val longitude: Double,
) : Serializable
{
    fun toLatLng(): LatLng = LatLng(latitude, longitude)

    companion object
    {
        fun fromLatLng(latLng: LatLng): SerializableLatLng = SerializableLatLng(latLng.latitude, latLng.longitude)
    }
}
