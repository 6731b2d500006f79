/*
 * Turns Geocoder's callback for a place-name lookup into a coroutine result. It resumes the
 * continuation with the addresses or, on error, with a Throwable built from the message.
 */
package app.android.ext

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class NameGeocodeListener(
    private val continuation: Continuation<List<Address>>
) : Geocoder.GeocodeListener {
    override fun onError(errorMessage: String?) =
        continuation.resumeWithException(Throwable(errorMessage))

    override fun onGeocode(addresses: MutableList<Address>) = continuation.resume(addresses)
}
