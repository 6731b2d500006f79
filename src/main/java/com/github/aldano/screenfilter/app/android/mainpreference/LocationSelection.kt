package com.github.aldano.screenfilter.app.android.mainpreference

import app.settings.UnitSetting
import app.settings.UnitSettingDefaults
import java.io.Serializable

/**
 * A choice offered by the solar trigger location picker.
 */
sealed class LocationSelection:Serializable {

    /**
     * Proceed to location picking UI.
     */
    data class PickNewLocation(val unit: UnitSetting = UnitSettingDefaults.defaultUnit()):LocationSelection()

    /**
     * Selected location
     */
    data class Location(
        val lat: Double,
        val lon: Double,
        val userFriendlyLocationName:String
    ):LocationSelection()
}
