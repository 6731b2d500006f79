/*
 * Checks that ServiceBinder2.bindService passes the service's binder to the caller's block, and
 * unbinds when the caller is cancelled. The shadow application returns a fixed binder for
 * BoundService. The caller runs on the main dispatcher, so nothing happens until the test idles
 * the main looper. The test records the binder and the block's Job once, then checks the bound and
 * unbound connection counts before and after cancelling the caller.
 */
package app.binding2

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import app.coroutines.Dispatchers
import app.logging.AndroidLoggerFactory
import app.service.LifecycleService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceBinder2Test {
    /**
     * A minimal service type that gives the binding a class to target; the shadow application
     * supplies the binder.
     */
    class BoundService : LifecycleService() {
        override val components = emptyList<Lifecycle>()
        override fun onBind(intent: Intent?): IBinder? = null
    }

    @Test
    fun bindServiceHandsOverTheBinderAndUnbindsWhenTheCallerIsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        val binder = Binder()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BoundService::class.java), binder)
        val connected = CompletableDeferred<Pair<IBinder, Job>>()
        // The last lambda rethrows whatever it receives, so an error passed to it fails the test.
        val binding = ServiceBinder2(BoundService::class, Dispatchers.create(), { _, _ -> }, { throw it!! })
        // Launched on Main, so the bind only runs when the main looper is idled.
        val caller = CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            binding.bindService(app, AndroidLoggerFactory.create("test")) {
                // Records the binder and the Job of the block's coroutine for the later checks.
                connected.complete(it to coroutineContext[Job]!!)
                // Keeps the block, and with it the binding, alive until cancelled.
                awaitCancellation()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // getCompleted throws if the block was never reached.
        assertSame(binder, connected.getCompleted().first)
        assertEquals(1, shadowOf(app).boundServiceConnections.size)

        caller.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the caller also cancels the block's coroutine, and the connection is unbound.
        assertTrue(connected.getCompleted().second.isCancelled)
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }
}
