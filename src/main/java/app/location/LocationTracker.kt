/*
 * Fetches one fresh device location from the GPS provider and passes it, with a caller-supplied
 * locale, to a suspend callback. updateLocaleAsync launches the work in the given scope and races
 * it against a ten-second timeout, showing a location-off toast if the fetch is cancelled. A
 * loading flag stops overlapping fetches and is exposed read-only for observers. Updates arrive
 * through a callback flow whose listener is registered on collection and removed once the first
 * fix newer than the request arrives.
 */
package app.location

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.widget.Toast
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationRequestCompat
import app.android.ext.hasPermission
import app.android.ext.locationManager
import app.android.ext.removeLocationUpdates
import app.android.ext.requestLocationUpdates
import app.android.ext.stringResource
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class LocationTracker(
    private val application: Application,
    private val coroutineScope: CoroutineScope,
    private val onMyLocationFound: suspend (location: LatLng, locale: Locale) -> Unit,
) {
    /**
     * True only while updateLocaleSuspend is fetching; loadingState exposes it read-only.
     */
    private val loading = MutableStateFlow(false)
    val loadingState get() = loading.asStateFlow()

    private val providerName get() = LocationManager.GPS_PROVIDER

    private suspend fun fetchLocation(): Location? {
        // Any update stamped at or before this moment, for example one the provider delivers at
        // once, is skipped. Taking the first newer one ends collection, which removes the
        // listener.
        val timeAfterNanoseconds = SystemClock.elapsedRealtimeNanos()

        return requestLocationUpdates()?.first {
            it.elapsedRealtimeNanos > timeAfterNanoseconds
        }
    }

    private suspend fun requestLocationUpdates(): Flow<Location>? {
        // Without fine or coarse permission a toast is shown and null returned, so fetchLocation
        // yields null and onMyLocationFound is not called.
        val locationRequest = buildLocationRequest() ?: run {
            showNoPermissionToast(application)
            return null
        }

        return callbackFlow {
            // Forwards each update into the flow without blocking the listener; an update that
            // arrives once the flow has closed is dropped.
            val callback = LocationListenerCompat { location ->
                trySend(location)
            }
            application.locationManager.requestLocationUpdates(
                provider = providerName,
                locationRequest = locationRequest,
                listener = callback,
            )

            try {
                // Keeps the producer open until the collector stops. The finally block then
                // unregisters the listener, whether first succeeded or the timeout cancelled the
                // wait.
                awaitCancellation()
            } finally {
                application.locationManager.removeLocationUpdates(callback)
            }
        }
    }

    private fun buildLocationRequest(): LocationRequestCompat? {
        // setIntervalMillis replaces the one-second interval passed to the Builder.
        val requestBase = LocationRequestCompat.Builder(1.seconds.inWholeMilliseconds)
            .setIntervalMillis(1)

        // Fine permission is checked first, so it gets high accuracy; coarse alone gets balanced
        // power accuracy.
        return when {
            application.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                requestBase
                    .setQuality(LocationRequestCompat.QUALITY_HIGH_ACCURACY)
                    .build()
            }

            application.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) -> {
                requestBase
                    .setQuality(LocationRequestCompat.QUALITY_BALANCED_POWER_ACCURACY)
                    .build()
            }

            else -> null
        }
    }

    fun updateLocaleAsync(locale: Locale) {
        coroutineScope.launch {
            runWithTimeout(timeout = timeout) {
                try {
                    updateLocaleSuspend(locale = locale)
                } catch (e: CancellationException) {
                    showLocationOffToast(application)
                }
            }
        }
    }

    private suspend fun runWithTimeout(
        timeout: Duration,
        block: suspend () -> Unit,
    ) {
        coroutineScope {
            launch {
                // If this fires while block is still suspended, block receives a
                // CancellationException at its suspension point.
                delay(timeout)
                // Cancels the whole scope, and with it the block, once the timeout elapses.
                this@coroutineScope.cancel()
            }

            block()
        }
    }

    private suspend fun updateLocaleSuspend(
        locale: Locale,
    ) {
        // A call made while a fetch is running returns at once without fetching.
        if (loading.value) return
        loading.value = true

        try {
            fetchLocation()?.let { loc ->
                onMyLocationFound(
                    LatLng(loc.latitude, loc.longitude),
                    locale,
                )
            }
        } finally {
            // Cleared even on cancellation, so a timed-out fetch does not block later calls.
            loading.value = false
        }
    }

    private fun showLocationOffToast(application: Application) {
        Toast.makeText(application, application.stringResource(locationOff), Toast.LENGTH_LONG).show()
    }

    private fun showNoPermissionToast(application: Application) {
        Toast.makeText(application, application.stringResource(noPermission), Toast.LENGTH_LONG).show()
    }

    private companion object {
        private val timeout = 10.seconds
    }
}
