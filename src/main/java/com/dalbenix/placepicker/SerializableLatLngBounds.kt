/*
 * Wraps map bounds as two serializable corner points and converts them both ways through
 * SerializableLatLng.
 */
package com.dalbenix.placepicker

import com.google.android.gms.maps.model.LatLngBounds
import java.io.Serializable

/**
 * A [LatLngBounds] that can be kept in a SavedStateHandle.
 */
data class SerializableLatLngBounds(
    val southwest: SerializableLatLng,
    val northeast: SerializableLatLng,
) : Serializable
{
    // Builds a new LatLngBounds from the stored southwest and northeast corners.
    fun toLatLngBounds(): LatLngBounds = LatLngBounds(southwest.toLatLng(), northeast.toLatLng())

    companion object
    {
        // Copies only the two corners of the bounds.
        fun fromBounds(bounds: LatLngBounds): SerializableLatLngBounds = SerializableLatLngBounds(
            SerializableLatLng.fromLatLng(bounds.southwest),
            SerializableLatLng.fromLatLng(bounds.northeast),
        )
    }
}
