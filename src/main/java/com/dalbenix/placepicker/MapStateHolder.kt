/*
 * Keeps the place picker's UI state in a source backed by the SavedStateHandle and exposes it as a
 * StateFlow through uiState. loadLocationInfo is the only writer of that state. It starts a
 * coroutine on the IO dispatcher that first posts Loading and then whatever the caller's
 * suspending block returns. The running coroutine is kept as a Closeable in a delegated property.
 * MapLocation, UiState and AddressData implement Serializable so they can be held in saved state.
 */
package com.dalbenix.placepicker

import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.LatLng
import ext.ForegroundStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.settings.UnitSetting
import app.settings.UnitSettingDefaults
import util.CallbackFactory
import util.asCloseable
import java.io.Closeable
import java.io.Serializable

internal class MapStateHolder(
    val coroutineScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
) {
    /**
     * Stored under the key "uiStateSource" and starts as Loading with the default unit setting
     * until the first load finishes.
     */
    private val uiStateSource = ForegroundStateListener<UiState>(
        savedStateHandle = savedStateHandle,
        key = "uiStateSource",
        initialValue = UiState.Loading(),
    )

    /**
     * Starts as a no-op Closeable, so the property holds a value before any load has been
     * requested.
     */
    private var loadingLocationInfoJob: Closeable by CallbackFactory.create(
        Closeable { /* No-Op: Nothing to Cancel */ }
    )

    val uiState: StateFlow<UiState>
        get() = uiStateSource.flow

    /**
     * The stored job is replaced twice, first with a no-op and then with the new coroutine,
     * wrapped so that closing it calls cancel(). If block throws, the state stays at the Loading
     * value set just before it.
     */
    fun loadLocationInfo(block: suspend () -> UiState) {
        setLocationInfoJob(
            Closeable { /* No-Op: Loading info was reset */ },
        )

        setLocationInfoJob(
            coroutineScope.launch(Dispatchers.IO) {
                uiStateSource.value = UiState.Loading()
                uiStateSource.value = block()
            }.asCloseable { cancel() },
        )
    }

    sealed class MapLocation : Serializable {
        /**
         * An Area reports the centre of its bounds and a Point reports its own coordinate, both
         * converted from their serializable wrappers.
         */
        val centerLatLng: LatLng
            get() = when (this) {
                is Area -> latLngBounds.toLatLngBounds().center
                is Point -> latLng.toLatLng()
            }

        data class Point(
            val latLng: SerializableLatLng,
            val zoom: Float? = null,
        ) : MapLocation()

        data class Area(
            val latLngBounds: SerializableLatLngBounds,
        ) : MapLocation()
    }

    sealed class UiState : Serializable {
        data class Loading(
            val unit: UnitSetting = UnitSettingDefaults.default,
        ) : UiState()

        data class Loaded(
            val mapLocation: MapLocation,
            val addressData: AddressData?,
        ) : UiState()
    }

    data class AddressData(
        val shortAddress: String?,
        val fullAddress: String,
    ) : Serializable

    private fun setLocationInfoJob(job: Closeable) {
        loadingLocationInfoJob = job
    }
}
