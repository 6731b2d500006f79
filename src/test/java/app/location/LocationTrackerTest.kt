/*
 * Drives LocationTracker against Robolectric's shadow location manager, with GPS on and fine
 * location granted. startTracking reads the elapsed-realtime clock just before the tracker asks
 * for a location, then waits until a GPS request is registered. This lets the tests feed fixes
 * stamped before or after that moment. The tracker's callback completes a deferred with the first
 * accepted coordinates. One test checks that a stale fix is skipped. The other checks that a fix
 * queued behind the accepted one is taken on the listener's looper without stopping it.
 */
package app.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.SystemClock
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocationTrackerTest
{
    @Test
    fun aFixFromBeforeTheRequestIsSkippedAndTheNextNewerOneIsTaken()
    {
        // This fix is stamped 1,000,000 ns (1 ms) before the request and must be ignored. The next
        // one is 1 ms after and carries the expected coordinates.
        val (locationManager, requestedAt, found, scope) = startTracking()
        shadowOf(locationManager).simulateLocation(fix(1.0, 2.0, requestedAt - 1_000_000, 1_000))
        shadowOf(locationManager).simulateLocation(fix(3.0, 4.0, requestedAt + 1_000_000, 2_000))

        // The wait is bounded at five seconds, so a tracker that rejects both fixes fails the test
        // instead of hanging.
        val latLng = runBlocking { withTimeout(5_000) { found.await() } }
        // Cancelling the scope stops the tracker's coroutines so they do not outlive the test.
        scope.cancel()
        assertEquals(3.0, latLng.latitude, 0.0)
        assertEquals(4.0, latLng.longitude, 0.0)
    }

    @Test
    fun aFixThatArrivesAfterTheFirstMatchIsDroppedWithoutFailingTheListener()
    {
        val (locationManager, requestedAt, found, scope) = startTracking()
        // The listener runs on its own looper thread with this name. Pausing it makes both fixes
        // queue before either is delivered.
        val listenerLooper = ShadowLooper.getAllLoopers().single { it.thread.name == "locationRequestUpdateHandler" }
        shadowOf(listenerLooper).pause()
        shadowOf(locationManager).simulateLocation(fix(3.0, 4.0, requestedAt + 1_000_000, 2_000))
        shadowOf(locationManager).simulateLocation(fix(5.0, 6.0, requestedAt + 2_000_000, 3_000))
        // Only the first queued fix is delivered, which completes the deferred; the second stays
        // queued until unPause.
        shadowOf(listenerLooper).runOneTask()

        val latLng = runBlocking { withTimeout(5_000) { found.await() } }
        // The second fix was queued to the listener before the flow closed; its thread must take
        // it and go on to the next message.
        val nextMessageRan = CountDownLatch(1)
        Handler(listenerLooper).post { nextMessageRan.countDown() }
        shadowOf(listenerLooper).unPause()
        // If the listener thread failed on the late fix, the posted message would never run and
        // this wait would time out.
        assertTrue(nextMessageRan.await(5, TimeUnit.SECONDS))
        scope.cancel()
        assertEquals(3.0, latLng.latitude, 0.0)
    }

    // Holds what each test needs after startTracking, so the test can destructure it in one line.
    private data class Tracking(
        val locationManager: LocationManager,
        val requestedAt: Long,
        val found: CompletableDeferred<LatLng>,
        val scope: CoroutineScope,
    )

    /** A tracker with fine permission and GPS on, once it has asked for the location. */
    private fun startTracking(): Tracking
    {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val found = CompletableDeferred<LatLng>()
        val scope = CoroutineScope(Dispatchers.Default)
        // The callback ignores its second argument. After the first call completes the deferred,
        // later complete calls have no effect.
        val tracker = LocationTracker(application, scope) { latLng, _ -> found.complete(latLng) }

        // Read before the tracker asks for a location, so any fix stamped after this value is
        // newer than the request.
        val requestedAt = SystemClock.elapsedRealtimeNanos()
        // The request is made asynchronously after this call, so the loop below polls the shadow
        // manager until a GPS request appears.
        tracker.updateLocaleAsync(Locale.US)
        while (shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) Thread.sleep(10)
        return Tracking(locationManager, requestedAt, found, scope)
    }

    // Builds a GPS fix. elapsedRealtimeNanos is the value the tests set against requestedAt; time
    // is only the wall-clock stamp.
    private fun fix(latitude: Double, longitude: Double, elapsedRealtimeNanos: Long, time: Long) =
        Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.elapsedRealtimeNanos = elapsedRealtimeNanos
            this.time = time
        }
}
