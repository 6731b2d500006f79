/*
 * Runs a Quick Settings tile whose clicks go to a click handler and whose look is refreshed from a
 * stream of service state while the tile is visible. Collaborators come lazily from the app's
 * ServiceComponent. The click handler and the tile session are built on first use from those
 * collaborators. The session lives only between onStartListening and onStopListening and runs its
 * single TileUpdater in a scope on the main dispatcher taken from settingsStore.
 */
package com.github.aldano.screenfilter.app.android.apptileservice

import android.service.quicksettings.TileService
import com.github.aldano.screenfilter.app.android.service.ServiceComponent
import app.locator.ClickActionProvider
import app.di2.injectDeferred
import app.di2.injectFromApp
import app.coroutines.Dispatchers as DispatcherProvider
import app.logging.LoggerFactory
import app.logging.Logger as NotificationManagerWrapper
import app.state.ServiceStateLoader
import app.coroutines.AppCoroutineScope as ArrayStateStore
import app.tile.AppTileServiceClickHandler
import app.tile.TileController as ShortcutAppEvent
import app.tile.TileUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class AppTileService
    : TileService()
{
    private val component by injectFromApp {componentFromApp(this) }

    private val logger by injectFromApp {loggerFromApp(this)}

    private val dispatcher by injectDeferred {dispatcher()}

    private val mainDispatcher by injectDeferred {mainDispatcher()}

    private val repository by injectFromApp {repositoryFromApp(this)}

    private val stateStore by injectFromApp {stateStoreFromApp(this)}

    private val settingsStore by injectFromApp {settingsStoreFromApp(this)}

    // Built on first use, so it is created inside a lifecycle callback after the injected
    // properties can resolve; it gets a scope factory rather than a scope.
    private val tileSession by lazy {createTileSession(this)}

    private val tileController by lazy {createTileController(this)}

    override fun onClick()
    {
        tileController.onClick()
    }

    override fun onStartListening()
    {
        // The framework callback runs first and the session starts last; onStopListening mirrors
        // this by stopping the session before calling super.
        super.onStartListening()
        logger.log {startListeningMessage()}
        tileSession.start()
    }

    override fun onStopListening()
    {
        logger.log {stopListeningMessage()}
        tileSession.stop()
        super.onStopListening()
    }

    // The getter builds a new cold flow on each access, and every collection calls
    // ServiceStateLoader.load again.
    private val stateFlow
        get() = flow<Boolean> {
            emitAll(ServiceStateLoader.load(this@AppTileService,logger))
        }

    companion object {
        private fun componentFromApp(b: ServiceComponent): LoggerFactory = b.controller

        private fun loggerFromApp(b: ServiceComponent): NotificationManagerWrapper = b.controller.create("AppTileService")

        private fun startListeningMessage(): Any = "onStartListening()"

        private fun stopListeningMessage(): Any = "onStopListening()"

        private fun repositoryFromApp(b: ServiceComponent): ClickActionProvider = b.receiver

        private fun stateStoreFromApp(b: ServiceComponent): ArrayStateStore = b.stateStore

        private fun settingsStoreFromApp(b: ServiceComponent): DispatcherProvider = b.dispatcherProvider

        /**
         * The handler gets the component's controller as the LoggerFactory and the component's
         * receiver as the click-action provider.
         */
        private fun createTileController(service: AppTileService): AppTileServiceClickHandler =
                AppTileServiceClickHandler(service,service.stateStore,service.mainDispatcher,service.component,service.repository)

        private fun createTileSession(service: AppTileService): ShortcutAppEvent =
                ShortcutAppEvent({ createScope(service) },listOf(TileUpdater(service,service.dispatcher,service.mainDispatcher,service.stateFlow,service.component,service.settingsStore)))

        /**
         * CoroutineScope adds its own Job when the context lacks one, so cancelling that scope
         * cancels the work launched in it.
         */
        private fun createScope(service: AppTileService): CoroutineScope =
                CoroutineScope(service.settingsStore.main())
    }
}
