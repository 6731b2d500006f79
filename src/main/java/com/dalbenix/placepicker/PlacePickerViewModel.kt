/*
 * Turns map positions, chosen places and the device locale into UI states for a place picker.
 * Every entry point funnels into MapStateHolder.loadLocationInfo: tracker updates, selectPlace,
 * moveToLocation and setInitialLocation. Each passes a suspending block that geocodes and builds a
 * Loaded state. A single Main-dispatcher scope is shared by the tracker and the state holder and
 * is cancelled in onCleared. The tracker and state holder are created lazily on first use. The
 * initial location is applied only once, guarded by a flag kept in saved state.
 */
package com.dalbenix.placepicker

import android.app.Application
import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import ext.ForegroundStateListener
import ext.compareAndSetValue
import app.android.ext.getFromLocationAwait
import app.android.ext.getFromLocationNameAwait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import location.LocationLogger
import app.location.LocationTracker
import java.util.Locale

internal class PlacePickerViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {
    /**
     * Runs on Main, while the geocoding blocks run on IO inside loadLocationInfo.
     */
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Tracker callbacks pass focusOnAddress as true, so tracked positions zoom to the precision of
     * the address found.
     */
    private val repository by lazy {
        LocationTracker(
            application = getApplication(),
            coroutineScope = coroutineScope,
        ) { latLng, locale ->
            updateLocation(
                latLng,
                locale,
                true,
            )
        }
    }
    /**
     * Kept in saved state so that a recreated ViewModel does not apply the initial location a
     * second time.
     */
    private val shouldSetInitialLatLng = ForegroundStateListener(
        savedStateHandle,
        "shouldSetInitialLatLngSource",
        true,
    )
    private val stateHolder by lazy {
        MapStateHolder(
            coroutineScope = coroutineScope,
            savedStateHandle = savedStateHandle,
        )
    }

    val uiState: StateFlow<MapStateHolder.UiState>
        get() = stateHolder.uiState

    val locations
        get() = repository.loadingState

    fun setLocale(locale: Locale) {
        repository.updateLocaleAsync(locale)
    }

    override fun onCleared() {
        coroutineScope.cancel()
    }

    fun selectPlace(place: Place) {
        stateHolder.loadLocationInfo {
            PlaceUtils.toPlaceResult(place)
        }
    }

    fun setInitialLocation(locale: Locale, latLng: LatLng?) {
        val settingInitialLatLng = shouldSetInitialLatLng.compareAndSetValue(
            expectedValue = true,
            newValue = false,
        )
        // The result of the compare-and-set decides the first branch: a false result ends the call
        // without any load.
        when {
            // The initial location was already set
            !settingInitialLatLng -> {
                return
            }
            // An initial location was given, use it
            latLng != null -> {
                updateLocation(latLng, locale, true)
            }
            // Determine the location from the locale's country code
            else -> stateHolder.loadLocationInfo {
                val address: Address? = geocodeByCountry(locale)

                MapStateHolder.UiState.Loaded(
                    mapLocation = MapStateHolder.MapLocation.Point(
                        latLng = SerializableLatLng(
                            address?.latitude ?: 0.0,
                            address?.longitude ?: 0.0,
                        )
                    ),
                    addressData = address?.let(::toAddressData),
                )
            }
        }
    }

    private suspend fun geocodeByCountry(locale: Locale): Address? {
        // The query is the locale's three-letter country code (for example "FRA" for France), so
        // the geocoder is fixed to Locale.US instead of the caller's locale, and only one result
        // is requested.
        val geocoder = Geocoder(getApplication(), Locale.US)
        return geocodeSafely {
            geocoder.getFromLocationNameAwait(
                locationName = locale.isO3Country,
                maxResults = 1,
            )
        }
    }

    /**
     * User-driven moves pass false, so the resulting Point has no zoom.
     */
    fun moveToLocation(latLng: LatLng, locale: Locale) {
        updateLocation(latLng, locale, false)
    }

    private fun updateLocation(latLng: LatLng, locale: Locale, focusOnAddress: Boolean) {
        stateHolder.loadLocationInfo {
            val geocoder = Geocoder(getApplication(), locale)
            val address = geocodeSafely {
                geocoder.getFromLocationAwait(
                    latitude = latLng.latitude,
                    longitude = latLng.longitude,
                    maxResults = 1,
                )
            }

            MapStateHolder.UiState.Loaded(
                mapLocation = MapStateHolder.MapLocation.Point(
                    latLng = SerializableLatLng.fromLatLng(latLng),
                    zoom = when {
                        // A zoom is only set when focusing and an address was found; otherwise the
                        // map keeps its current zoom.
                        focusOnAddress && address != null -> address.calculateZoom()
                        else -> null
                    },
                ),
                addressData = address?.let(::toAddressData),
            )
        }
    }

    /**
     * Any throwable from block is logged and treated as an empty list, so callers get the first
     * address or null and never an exception.
     */
    private suspend fun geocodeSafely(
        block: suspend () -> List<Address>,
    ): Address? = runCatching { block() }
        .getOrElse { cause ->
            LocationLogger.instance.log(cause)
            listOf()
        }.firstOrNull()

    /**
     * Returns null when PlaceUtils gives no address lines, even though an Address exists.
     * featureName, which may be null, becomes the short address.
     */
    private fun toAddressData(address: Address) = PlaceUtils.toAddressLines(address)
        .firstOrNull()
        ?.let { fullDescription ->
            MapStateHolder.AddressData(
                shortAddress = address.featureName,
                fullAddress = fullDescription,
            )
        }

    /**
     * Picks the zoom from the most specific field present. For example, an address with a locality
     * but no street fields gives 10f.
     */
    private fun Address.calculateZoom(): Float = when {
        subThoroughfare != null -> 18f
        thoroughfare != null -> 18f
        subLocality != null -> 18f
        locality != null -> 10f
        subAdminArea != null -> 3f
        adminArea != null -> 3f // State
        else -> 0f // World view
    }
}
