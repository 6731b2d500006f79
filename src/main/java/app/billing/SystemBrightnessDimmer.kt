/*
 * Turns the screen filter on or off by program as system brightness enters or leaves a dark range,
 * but only while a user preference allows it. provide() watches that preference. While the
 * preference is true, provide() follows the dark/not-dark state, which is built from raw
 * brightness readings that are wrapped in a comparable type, logged and de-duplicated. Each change
 * starts ShortForegroundService with a toggle command only if the stored service state equals the
 * expected prior state. Any other stored state is left alone.
 */
package app.billing

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.ScreenFilterRepo
import app.activeinstance.selectUnit
import app.binding.observeBrightness
import app.di2.AppServiceLocator
import app.di2.Injection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import app.logging.Logger as NotificationManagerWrapper

class SystemBrightnessDimmer(
    serviceLocator: AppServiceLocator
) : Provider {

    private val settings: NotificationManagerWrapper by Injection.inject(serviceLocator) {
        loggerFactory["TurnOnDimmerOnLowSystemBrightnessCoroutineService"]
    }

    private val application: Application by Injection.inject(serviceLocator) {
        application
    }

    private val contentResolver: ContentResolver by Injection.inject(serviceLocator) {
        this@SystemBrightnessDimmer.application.contentResolver
    }

    private val persistence: ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey> by Injection.inject(serviceLocator) {
        legacyUserPreferences
    }

    private val commandPersistence: ScreenFilterRepo<ServiceEnabledPersister.Value, Unit> by Injection.inject(serviceLocator) {
        screenFilterRepo
    }

    /**
     * Emits whether the low-brightness preference is enabled, skipping repeated values.
     */
    private val brightnessFlow: Flow<Boolean> by lazy {
        persistence.watchValue(
            targetMode
        ).distinctUntilChanged()
    }

    /**
     * Each raw reading is wrapped so that it can be tested against DARK_RANGE with `in`.
     */
    private val brightnessAmounts = observeBrightness(contentResolver).map {
        SystemBrightnessAmount(
            brightness = it as Int
        )
    }

    /**
     * Commands are sent only when darkness flips. For example, the readings 10, 12 and 40 produce
     * true then false, not three values.
     */
    private val dimmerState: Flow<Boolean> = brightnessAmounts.map {
        val isSystemBrightnessPrettyDark = it in DARK_RANGE
        settings.log {
            listOf(
                "systemBrightnessAmount: $it",
                "isSystemBrightnessPrettyDark: $isSystemBrightnessPrettyDark",
            ).joinToString()
        }
        isSystemBrightnessPrettyDark
    }.distinctUntilChanged()

    val targetMode
        get() = LegacyUserPreferenceKeys.LegacyBooleanKey.TurnOnDimmerOnLowSystemBrightness

    /**
     * collectLatest cancels the inner brightness collection as soon as the preference changes. The
     * inner collection never ends by itself, so when the preference turns false, the loop stops
     * and turnOffByProgram runs.
     */
    override suspend fun provide() {
        brightnessFlow.collectLatest {
            if(it) {
                dimmerState.collect {
                    when(it) {
                        true -> turnOnByProgram(application)
                        false -> turnOffByProgram(application)
                    }
                }
            } else {
                turnOffByProgram(application)
            }
        }
    }

    /**
     * Reads the stored service state once. A command is issued only when that state equals
     * expectedValue.
     */
    private suspend fun applyState(
        context: Context,
        expectedValue: ServiceEnabledPersister.Value,
        desiredBackground: ToggleServiceDatabaseCommand.ToggleMode,
    ) {
        commandPersistence.selectUnit().also {
            if(it == expectedValue) {
                ShortForegroundService.start(
                    context,
                    ToggleServiceDatabaseCommand(
                        desiredBackground
                    ),
                )
            }
        }
    }

    //    * TODO: refactor duplicate logic in this func with func below
    private suspend fun turnOffByProgram(context: Context) {
        // Acts only when the filter was turned on by program, so a filter in any other state is
        // not switched off here.
        applyState(
            context,
            ServiceEnabledPersister.Value.OnByProgram,
            ToggleServiceDatabaseCommand.ToggleMode.OffByProgram,
        )
    }

    /**
     * Acts only when the stored state is Off, so a filter that is already on stays as it is.
     */
    private suspend fun turnOnByProgram(context: Context) {
        applyState(
            context,
            ServiceEnabledPersister.Value.Off,
            ToggleServiceDatabaseCommand.ToggleMode.OnByProgram,
        )
    }

    /**
     * compareTo orders amounts by brightness, which lets `..` build a ClosedRange and lets `in`
     * test membership.
     */
    private data class SystemBrightnessAmount(
        private val brightness: Int,
    ): Comparable<SystemBrightnessAmount> {
        override fun compareTo(other: SystemBrightnessAmount): Int {
            return brightness.compareTo(other.brightness)
        }
    }

    private companion object {
        /**
         * The range includes both ends, so readings of 0 and 16 count as dark and 17 does not.
         */
        private val DARK_RANGE = SystemBrightnessAmount(0) .. SystemBrightnessAmount(16)
    }
}
