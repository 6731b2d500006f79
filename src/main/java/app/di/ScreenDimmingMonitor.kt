/*
 * Exposes, as one boolean flow, whether the repo reports any active ScreenDimmingComponent
 * instance. The watched value is mapped to non-empty and logged on start, on each value and on
 * completion. It runs on the default dispatcher and is shared in the app scope with
 * WhileSubscribed and a replay of 1. enabledFlow and observeIsScreenBeingDimmed both return this
 * same flow.
 */
package app.di

import app.activeinstance.ActiveInstanceRepo
import app.coroutines.AppCoroutineScope
import app.coroutines.shareIn
import app.coroutines.Dispatchers
import app.logging.LoggerFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal class ScreenDimmingMonitor(
    coroutineScope: AppCoroutineScope,
    dispatchers: Dispatchers,
    private val activeInstanceRepo: ActiveInstanceRepo,
    loggerFactory: LoggerFactory,
) {
    private val logger by lazy { loggerFactory.create("IsScreenBeingDimmed") }

    /**
     * Because the property is lazy, the shared flow is built once on first access, and every
     * accessor reuses it.
     */
    val dimmingFlow: Flow<Boolean> by lazy {
        // mapLatest cancels an unfinished mapping when a newer value arrives, although this
        // mapping finishes at once.
        activeInstanceRepo.watch(ActiveInstanceRepo.ClassKey.ScreenDimmingComponent)
            .mapLatest { !it.isEmpty() }
            .onStart { logger.debug { "onStart()" } }
            .onEach { logger.debug { "onEach() = $it" } }
            .onCompletion { logger.debug { "onCompletion() = $it" } }
            .flowOn(dispatchers.default)
            .shareIn(
                coroutineScope,
                SharingStarted.WhileSubscribed(),
                1,
            )
    }

    /**
     * Whether the filter is on screen: [dimmingFlow].
     */
    val enabledFlow: Flow<Boolean> get() = dimmingFlow

    fun observeIsScreenBeingDimmed(): Flow<Boolean> = dimmingFlow

    companion object
}
