/*
 * Drives a Quick Settings tile. While the system has the tile listening, a Listening object
 * mirrors the app's shouldDimScreen property into the tile's active or inactive state. A click
 * starts AppService as a foreground service with a request to toggle the filter as a user action.
 */
package com.github.aldano.screenfilter.app.android.service

import android.annotation.TargetApi
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService

import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.lib.optional.Opt
import com.github.aldano.lib.prop.RaiiProp
import com.github.aldano.lib.prop.listen
import com.github.aldano.lib.prop.nullableValue
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.app
import com.github.aldano.screenfilter.app.android.service.AppService.Params.SetServiceState

import java.io.Closeable

@TargetApi(android.os.Build.VERSION_CODES.N)
class AppTileService:TileService()
{
    private val listening = RaiiProp<Listening>(Opt.none())

    override fun onStartListening()
    {
        listening.value = {Opt.some(Listening(this))}
    }

    override fun onStopListening()
    {
        listening.close()
    }

    override fun onClick()
    {
        AppService.foregroundService.start(wrap(),SetServiceState.ToggleService(SetServiceState.ToggleService.Mode.ToggleByUser))
    }

    private class Listening(val appTileService:AppTileService):Closeable
    {
        // Expects app.created to already hold a value when listening starts; the !! throws if it
        // is null.
        val shouldDimScreen = appTileService.app.created.nullableValue!!.shouldDimScreen
        val listener = listOf(shouldDimScreen).listen {
            // Runs when shouldDimScreen changes; updateTile is what pushes the new state to the
            // system UI.
            appTileService.qsTile.state = if (shouldDimScreen.value) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
            appTileService.qsTile.updateTile()
        }

        override fun close()
        {
            listener.close()
        }
    }
}
