/*
 * Keeps the map's starting point as two plain doubles so the options can be serialized.
 */
package com.dalbenix.placepicker

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * Where the picker's map opens.
 */
data class InitialLocation(
    val latitude: Double,
    val longitude: Double,
) : Serializable
{
    // Builds a new LatLng on each read.
    val latLng: LatLng
        get() = LatLng(latitude, longitude)
}
