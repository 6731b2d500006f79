/*
 * Declares suspending service binding with an optional IBinder handler that does nothing by
 * default.
 */
package app.binding

import android.content.Context
import android.os.IBinder
import app.logging.Logger

interface ServiceBinder {
    suspend fun bindService(
        ctx: Context,
        logger: Logger,
        block: suspend (IBinder) -> Unit = {},
    )
}
