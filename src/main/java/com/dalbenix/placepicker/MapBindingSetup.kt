package com.dalbenix.placepicker

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import databinding.PickerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Shows the picker's layout and binds it to the view model: the address of the place under the
 * target, a progress bar while it loads, the done button that picks the loaded place, the cancel
 * button, and the my-location button that is off while a location is being looked for. Once the
 * map is ready, each loaded place moves its camera.
 */
internal class MapBindingSetup(
    private val coroutineScope: CoroutineScope,
    private val activity: AppCompatActivity,
    private val options: PlacePickerOptions,
    private val uiState: StateFlow<MapStateHolder.UiState>,
    private val locations: StateFlow<Boolean>,
    private val onPlaceSelected: (MapStateHolder.UiState.Loaded) -> Unit,
    private val onSearchClicked: () -> Unit,
) : PlacePickerActivity.Plugin
{
    val binding: PickerBinding = PickerBinding.inflate(activity.layoutInflater)

    init
    {
        // The layout holds the map and autocomplete fragments, so it is set before the activity
        // looks them up.
        activity.setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        options.doneTextResId?.let(binding.doneButton::setText)
        options.cancelTextResId?.let(binding.cancelButton::setText)
        binding.doneButton.setOnClickListener {
            (uiState.value as? MapStateHolder.UiState.Loaded)?.let(onPlaceSelected)
        }
        binding.cancelButton.setOnClickListener { activity.finish() }
        binding.myLocationButton.setOnClickListener { onSearchClicked() }

        coroutineScope.launch {
            uiState.collect(::showState)
        }
        coroutineScope.launch {
            locations.collect { loading -> binding.myLocationButton.isEnabled = !loading }
        }
    }

    override fun onMapReady(googleMap: GoogleMap)
    {
        coroutineScope.launch {
            uiState.filterIsInstance<MapStateHolder.UiState.Loaded>().collect { state ->
                moveCamera(googleMap, state.mapLocation)
            }
        }
    }

    private fun showState(state: MapStateHolder.UiState)
    {
        val loaded = state as? MapStateHolder.UiState.Loaded
        binding.progressView.visibility = if (loaded == null) View.VISIBLE else View.INVISIBLE
        binding.doneButton.isEnabled = loaded != null
        binding.shortAddressView.text = loaded?.addressData?.shortAddress
        binding.fullAddressView.text = loaded?.addressData?.fullAddress
    }

    private fun moveCamera(googleMap: GoogleMap, mapLocation: MapStateHolder.MapLocation)
    {
        val update = when (mapLocation)
        {
            is MapStateHolder.MapLocation.Area ->
                CameraUpdateFactory.newLatLngBounds(mapLocation.latLngBounds.toLatLngBounds(), 0)
            is MapStateHolder.MapLocation.Point -> when (val zoom = mapLocation.zoom)
            {
                null -> CameraUpdateFactory.newLatLng(mapLocation.latLng.toLatLng())
                else -> CameraUpdateFactory.newLatLngZoom(mapLocation.latLng.toLatLng(), zoom)
            }
        }
        googleMap.animateCamera(update)
    }
}
