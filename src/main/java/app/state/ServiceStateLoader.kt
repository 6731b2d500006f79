package app.state

import android.content.Context
import app.logging.Logger
import com.github.aldano.screenfilter.app.android.ipc.AppServiceWatchDogObservedService
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Whether the watchdog service of the accessibility service's process is bound.
 */
object ServiceStateLoader
{
    /**
     * Binds the watchdog while the flow is collected: emits true once it is connected and false
     * when the connection drops.
     */
    fun load(context:Context,logger:Logger):Flow<Boolean> = channelFlow {
        AppServiceWatchDogObservedService.bindService(context,logger) {
            send(true)
            try
            {
                awaitCancellation()
            }
            finally
            {
                trySend(false)
            }
        }
    }
}
