/*
 * Keeps the Quick Settings tile state in line with three signals: screen dimming, accessibility
 * binding and the watchdog service binding flow. updateTile launches a collector in the caller's
 * scope. The collector awaits both monitors and combines the latest value of each flow into a tile
 * state, starting from unavailable. Upstream work runs on the IO dispatcher, and each state is
 * written to the tile on the main dispatcher. Collection lasts until the caller's scope is
 * cancelled.
 */
package app.tile

import android.service.quicksettings.Tile
import app.binding.reportOrNull
import app.di.AccessibilityBindingMonitor
import app.di.ScreenDimmingMonitor
import com.github.aldano.screenfilter.app.android.apptileservice.AppTileService
import app.coroutines.Dispatchers as AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.LoggerFactory

internal class TileUpdater(
    private val appTileService: AppTileService,
    private val isScreenBeingDimmed: Deferred<ScreenDimmingMonitor>,
    private val isAccessibilityServiceBound: Deferred<AccessibilityBindingMonitor>,
    private val isBoundToWatchDogService: Flow<Boolean>,
    private val loggerFactory: LoggerFactory,
    private val dispatchers: AppDispatchers,
) : TileController.TileListener {
    private val logger by lazy { loggerFactory.create("UpdateTile") }

    override fun updateTile(coroutineScope: CoroutineScope) {
        // When qsTile is null it is reported with a Throwable carrying the stack, and if that also
        // yields null the method returns without launching anything.
        val tile = appTileService.qsTile ?: reportOrNull("tile was null?", Throwable("stacktrace")) ?: return

        coroutineScope.launch {
            updateTileState(tile)
        }
    }

    // Unavailable while the watchdog service is unbound; active only when bound to accessibility and dimming.
    private fun combine(
        isScreenBeingDimmed: Boolean,
        isBoundToAccessibility: Boolean,
        isServiceRunning: Boolean
    ): Int {
        // For example, with the watchdog bound, accessibility bound and dimming off, the first
        // branch is skipped, the second fails and the tile is inactive.
        return if (!isServiceRunning) {
            Tile.STATE_UNAVAILABLE
        } else if (isBoundToAccessibility && isScreenBeingDimmed) {
            Tile.STATE_ACTIVE
        } else {
            Tile.STATE_INACTIVE
        }
    }

    private fun describeUpdate(): String {
        return "updateTile()"
    }

    private suspend fun setTileState(tile: Tile, state: Int) {
        // The tile's state is set and pushed on the main dispatcher, while the flow itself runs on
        // IO.
        withContext(dispatchers.main()) {
            tile.state = state
            tile.updateTile()
        }
    }

    private suspend fun updateTileState(tile: Tile) {
        logger.debug { describeUpdate() }
        // Combine emits only after each of the three flows has produced a value, so the onStart
        // value keeps the tile unavailable until then.
        combine(
            isScreenBeingDimmed.await().dimmingFlow,
            isAccessibilityServiceBound.await().boundFlow,
            isBoundToWatchDogService,
            this::combine
        )
            .onStart { emit(Tile.STATE_UNAVAILABLE) }
            .flowOn(dispatchers.io())
            .collect {
                // Suspends for as long as the combined flow keeps emitting, pushing every new
                // state to the tile.
                setTileState(tile, it)
            }
    }

    companion object
}
