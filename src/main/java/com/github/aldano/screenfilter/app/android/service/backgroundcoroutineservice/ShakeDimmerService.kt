/*
 * Listens for phone shakes that turn the screen dimmer on or off, picking the direction from
 * whether the filter is currently enabled. provide watches the enabled flag and passes the one
 * mode that applies, if it is in allowedModes, to toggleWhenShakeDetected. That method watches the
 * stored threshold command for the mode and loops while it is non-null: wait two seconds, hold a
 * partial wake lock, suspend until ShakeListener resumes, then start ShortForegroundService with a
 * toggle command. A shake or a cancellation unregisters the sensor listener, and the wake lock is
 * released in finally either way.
 */
package com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.PowerManager
import app.activeinstance.ShakeDimmerKeys.ShakeDimmerKey
import app.android.ext.powerManager
import app.android.ext.sensorManager
import com.github.aldano.screenfilter.app.android.sensor.ShakeDetector
import com.github.aldano.screenfilter.app.android.sensor.sensitivity
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import app.billing.Provider
import app.di2.AppServiceLocator
import app.di2.inject
import app.activeinstance.watchUnit
import app.logging.invoke
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * allowedModes filters which of the two modes may listen; when the current mode is absent, nothing
 * listens until the enabled flag changes.
 */
class ShakeDimmerService(
    private val serviceLocator: AppServiceLocator,
    private val accelerometer: Sensor,
    private val allowedModes: Set<ShakeDimmerKey>,
) : Provider {

    companion object {
        /**
         * With the two keys the when below covers, this returns only ShakeToEnableDimmer.
         */
        fun enableModes(): Set<ShakeDimmerKey> {
            return ShakeDimmerKey.entries
                .filter { it.isEnableMode() }
                .toSet()
        }

        fun disableModes(): Set<ShakeDimmerKey> {
            return ShakeDimmerKey.entries
                .filter { it.isDisableMode() }
                .toSet()
        }

        /**
         * Every mode: the shake service listens to both thresholds.
         */
        fun defaultAllowedModes(): Set<ShakeDimmerKey> {
            return enableModes() + disableModes()
        }

        /**
         * The when has no else branch, so a new ShakeDimmerKey entry fails to compile here until
         * it is classified.
         */
        fun ShakeDimmerKey.isEnableMode(): Boolean {
            return when (this) {
                ShakeDimmerKey.ShakeToEnableDimmer -> true
                ShakeDimmerKey.ShakeToDisableDimmer -> false
            }
        }

        fun ShakeDimmerKey.isDisableMode(): Boolean {
            return when (this) {
                ShakeDimmerKey.ShakeToEnableDimmer -> false
                ShakeDimmerKey.ShakeToDisableDimmer -> true
            }
        }
    }

    private val application by serviceLocator.inject { application }
    private val shakeLogger by serviceLocator.inject { loggerFactory.create("ShakeListenersToEnableAndDisableScreenDimmerCoroutineService") }
    private val sensorManager by serviceLocator.inject { application.sensorManager }
    /**
     * Each repository emission is reduced to its isEnabled flag.
     */
    private val settings by serviceLocator.inject { screenFilterRepo.watchUnit().map { it.isEnabled } }
    private val repository by serviceLocator.inject { shakeThresholdRepository }

    override suspend fun provide() {
        // collectLatest cancels the running toggleWhenShakeDetected when the flag changes, ending
        // its shake wait; for example, true selects ShakeToDisableDimmer.
        settings.collectLatest { areEnabled ->
            val shakePk = if (areEnabled) ShakeDimmerKey.ShakeToDisableDimmer else ShakeDimmerKey.ShakeToEnableDimmer
            shakeLogger { "shakePk in allowedModes: allowedModes = $allowedModes; shakePk = $shakePk" }
            if (shakePk in allowedModes) {
                toggleWhenShakeDetected(shakePk)
            }
        }
    }

    private suspend fun toggleWhenShakeDetected(shakePk: ShakeDimmerKey) {
        shakeLogger { "toggleWhenShakeDetected($shakePk)" }

        // A null command means no shake listening for this mode; collectLatest restarts the loop
        // with a new command when the stored value changes.
        repository.watchValue(shakePk).collectLatest { toggleCommand ->
            // keeps reacting to shakes until a new value is emitted
            while (toggleCommand != null) {
                shakeLogger { "toggleWhenShakeDetected($toggleCommand)" }
                // A shake is not awaited until two seconds after the loop starts or after the
                // previous toggle was issued.
                delay(2.seconds)
                shakeLogger { "wait for shake to be detected" }
                val wakeLock = powerManager(application)
                    .newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "shake-listener:PARTIAL_WAKE_LOCK",
                    )
                // Acquired without a timeout, the lock is kept until the finally block releases it,
                // whether a shake resumes the wait or the wait is cancelled.
                wakeLock.acquire()
                try {
                    // Suspends until ShakeListener resumes the continuation; on cancellation the
                    // hook below unregisters the detector.
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val shakeListener = ShakeDetector(
                            sensitivity = toggleCommand.sensitivity(),
                            listener = ShakeListener(continuation),
                        )
                        sensorManager.registerListener(
                            shakeListener,
                            accelerometer,
                            SensorManager.SENSOR_DELAY_UI,
                        )
                        continuation.invokeOnCancellation {
                            sensorManager.unregisterListener(shakeListener)
                        }
                    }
                } finally {
                    // Release runs only while the lock is still held.
                    if (wakeLock.isHeld) {
                        wakeLock.release()
                    }
                }
                shakeLogger { "toggle screen dimmer upon detecting shaking phone" }
                // The loop then repeats with the same command, so it ends only when one of the two
                // collectLatest calls cancels it.
                ShortForegroundService.start(
                    application,
                    ToggleServiceDatabaseCommand(
                        toggleMode = when (shakePk) {
                            ShakeDimmerKey.ShakeToEnableDimmer -> ToggleServiceDatabaseCommand.ToggleMode.OnByUser
                            ShakeDimmerKey.ShakeToDisableDimmer -> ToggleServiceDatabaseCommand.ToggleMode.OffByUser
                        }
                    )
                )
            }
        }
    }

    private inner class ShakeListener(
        private val continuation: Continuation<Unit>,
    ) : (ShakeDetector) -> Unit {
        /**
         * Unregisters itself right after resuming so later accelerometer readings no longer reach
         * this detector.
         */
        override fun invoke(shakeListener: ShakeDetector) {
            continuation.resume(Unit)
            sensorManager.unregisterListener(shakeListener)
        }
    }
}
