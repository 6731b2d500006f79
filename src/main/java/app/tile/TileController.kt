package app.tile

import app.delegates.closedUponDereference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * The tile's listening window: [start] makes a new scope and hands it to each listener, [stop]
 * cancels it, which ends every update the listeners launched in it.
 */
class TileController(
    private val coroutineScopeFactory:() -> CoroutineScope,
    private val listeners:List<TileListener>,
)
{
    /**
     * Updates the tile while the scope it is given lives.
     */
    fun interface TileListener
    {
        fun updateTile(coroutineScope:CoroutineScope)
    }

    // Replacing or clearing the held scope cancels it.
    private var scope by closedUponDereference<CoroutineScope>(null) {cancel()}

    fun start()
    {
        scope = coroutineScopeFactory().also {scope ->
            listeners.forEach {it.updateTile(scope)}
        }
    }

    fun stop()
    {
        scope = null
    }
}
