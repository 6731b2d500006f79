/*
 * Tracks whether any network with internet capability is currently available and publishes that as
 * a shared boolean flow. A ConnectivityManager callback sends per-network updates into a
 * callbackFlow. The flow folds those updates into a set of networks that have internet, maps the
 * set to non-empty, and drops repeated values. It is then shared eagerly in the app scope,
 * replaying the latest value. The callback is registered when the producer starts and unregistered
 * when it is cancelled.
 */
package app.billing

import android.app.Application
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.android.ext.connectivityManager
import app.di2.Injection
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.coroutines.Dispatchers as DispatcherProvider
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import app.coroutines.AppCoroutineScope
import app.coroutines.shareIn as shareInCoroutine

internal class InternetConnectivityService(
    private val application: Application,
    private val dispatchers: DispatcherProvider,
    private val coroutineScope: AppCoroutineScope,
) {
    companion object

    private val service by Injection.injectFromApp(application) { controller.get("InternetConnectivityCoroutineService") }
    private val capabilities by lazy {
        intArrayOf(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    /**
     * Scan first emits the empty seed, so subscribers see false before any callback arrives.
     * Example: onAvailable(A) gives {A}, which maps to true. A capabilities change on A without
     * internet gives {}, which maps to false. onLost for a network not in the set leaves the set
     * as it was.
     */
    val networkFlow by lazy {
        createAvailabilityFlow()
            .scan(setOf<Network>()) { networks, update ->
                if (update.hasInternetCapability) {
                    networks + update.network
                } else {
                    networks - update.network
                }
            }
            .map { it.isNotEmpty() }
            .distinctUntilChanged()
            .flowOn(dispatchers.background())
            .shareInCoroutine(coroutineScope, SharingStarted.Eagerly, 1)
    }

    private data class NetworkCapabilityUpdate(
        val network: Network,
        val hasInternetCapability: Boolean,
    )

    /**
     * collects flow of networks and whether they have internet connection or not.
     */
    private fun createAvailabilityFlow() = callbackFlow {
        val connectivityManager = application.connectivityManager()

        // create network callback
        val callback = NetworkCallbackAdapter { network, hasInternetCapability ->
            val update = NetworkCapabilityUpdate(network, hasInternetCapability)
            service.log { "isNetworkAvailable: $update" }
            // The callback runs outside a coroutine, so trySendBlocking waits for buffer space
            // instead of dropping an update.
            trySendBlocking(update)
        }

        /**
         * This never returns normally, which keeps the callbackFlow channel open until the
         * producer is cancelled.
         */
        registerAndAwait(connectivityManager, callback)
    }

    private suspend fun registerAndAwait(
        connectivityManager: ConnectivityManager,
        callback: NetworkCallback,
    ): Nothing {
        registerCallback(connectivityManager, callback)
        try {
            awaitCancellation()
        } finally {
            // Runs on cancellation, so the callback is removed once sharing stops.
            unregisterCallback(connectivityManager, callback)
        }
    }

    private fun registerCallback(
        connectivityManager: ConnectivityManager,
        callback: NetworkCallback,
    ) {
        // The request matches only networks that have every capability in the capabilities list.
        val networkRequest = NetworkRequest.Builder()
            .apply { capabilities.forEach { addCapability(it) } }
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, callback)
    }

    private fun unregisterCallback(
        connectivityManager: ConnectivityManager,
        callback: NetworkCallback,
    ) {
        try {
            connectivityManager.unregisterNetworkCallback(callback)
        } catch (t: Throwable) {
            // Only an IllegalArgumentException with exactly this message is recorded and
            // swallowed. Any other throwable is rethrown.
            if (t is IllegalArgumentException && t.message == "NetworkCallback was not registered") {
                FirebaseCrashlytics.getInstance().recordException(t)
            } else {
                throw t
            }
        }
    }

    inner class NetworkCallbackAdapter(
        private val listener: (Network, Boolean) -> Unit,
    ):
        NetworkCallback()
    {
        override fun onAvailable(network: Network) {
            listener(network, true)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {
            // Reports true only when the network has all listed capabilities. A network losing
            // internet is therefore reported as false and removed from the set.
            listener(network, capabilities.all { networkCapabilities.hasCapability(it) })
        }

        override fun onLost(network: Network) {
            listener(network, false)
        }
    }
}
