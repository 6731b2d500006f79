/*
 * Checks how ServiceLifecycle stops start ids on a Robolectric service. By default, each new start
 * command stops the previous id. With DelayedStopService, the replaced id is stopped at once and
 * the latest id only after a delay. Two minimal services supply the component list. The tests
 * drive them through a service controller and read the last stopSelf id from the shadow.
 */
package app.service

import android.content.Intent
import android.os.IBinder
import android.os.Looper
import app.logging.AndroidLoggerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.time.Duration.Companion.milliseconds

@RunWith(RobolectricTestRunner::class)
class ServiceLifecycleTest {
    class InOrderService : LifecycleService() {
        /**
         * The Main dispatcher keeps the lifecycle's work on the main looper, so idle() runs it in
         * a fixed order.
         */
        override val components = listOf(ServiceLifecycle({ CoroutineScope(Dispatchers.Main) }))
        override fun onBind(intent: Intent?): IBinder? = null
    }

    class DelayedService : LifecycleService() {
        /**
         * Uses the Default dispatcher and a 600 ms delay, so the test below uses real sleeps
         * rather than looper idling.
         */
        override val components = listOf(ServiceLifecycle({ CoroutineScope(Dispatchers.Default) },
            onStartCommandStrategy = DelayedStopService(AndroidLoggerFactory, 600.milliseconds) { _, _, _ -> }))
        override fun onBind(intent: Intent?): IBinder? = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eachStartCommandStopsItsIdOnlyWhenTheNextArrivesAndDestroyCancelsTheLast() {
        val controller = Robolectric.buildService(InOrderService::class.java, Intent()).create()
        val shadow = shadowOf(controller.get())
        controller.startCommand(0, 1); idle()
        assertEquals(false, shadow.isStoppedBySelf)
        controller.startCommand(0, 2); idle()
        // Start id 2 arriving stops id 1.
        assertEquals(1, shadow.stopSelfId)
        controller.destroy(); idle()
        // Destroy does not stop id 2 through stopSelf; the last stopped id is still 1.
        assertEquals(1, shadow.stopSelfId)
    }

    @Test
    fun delayedStopStopsTheReplacedIdAtOnceAndTheLatestOnlyAfterTheDelay() {
        val controller = Robolectric.buildService(DelayedService::class.java, Intent()).create()
        val shadow = shadowOf(controller.get())
        controller.startCommand(0, 1)
        Thread.sleep(200)
        // 200 ms is well inside the 600 ms delay, so nothing has been stopped yet.
        assertEquals(false, shadow.isStoppedBySelf)
        controller.startCommand(0, 2)
        Thread.sleep(200)
        // The replaced id 1 is stopped without waiting for the delay.
        assertEquals(1, shadow.stopSelfId)
        Thread.sleep(1000)
        // By now 1200 ms have passed since id 2 arrived, beyond the 600 ms delay.
        assertEquals(2, shadow.stopSelfId)
    }
}
