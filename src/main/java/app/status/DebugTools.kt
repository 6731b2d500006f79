package app.status

import android.content.Context
import app.logging.Logger

/**
 * The action of the settings screen's hidden debug row: it logs the app's state.
 */
class DebugTools(private val logger:Logger,private val state:suspend ()->Any?)
{
    suspend fun run(context:Context)
    {
        val value = state()
        logger.log {"debug action in ${context.packageName}: $value"}
    }
}
