package binding

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.binding.PendingIntentFactory
import app.intent.IntentFlags
import app.logging.Logger
import priority.Priority
import shortcuts.ShortcutAppEvent as IntentTarget

/**
 * Starts one service of the app, or wraps its start in a PendingIntent. [intentFactory] builds
 * the start intent; a start that fails is rethrown wrapped by [onStartFailed].
 */
class ShortcutAppEvent(
    private val intentFactory:(Context)->Intent,
    private val tag:String,
    private val onStartFailed:(Throwable)->Exception,
    private val priority:Priority,
):PendingIntentFactory
{
    override fun createIntent(context:Context,intentTarget:IntentTarget,intentFlags:IntentFlags):PendingIntent =
        PendingIntent.getService(context,intentTarget.requestCode,intentFactory(context),intentFlags.toPlatformFlags())

    override fun buildAction(context:Context,logEntry:Logger):Any
    {
        logEntry.log {"$tag: startService()"}
        try
        {
            when (priority)
            {
                Priority.NORMAL -> context.startService(intentFactory(context))
                Priority.FOREGROUND -> ContextCompat.startForegroundService(context,intentFactory(context))
            }
        }
        catch (e:Exception)
        {
            throw onStartFailed(e)
        }
        return Unit
    }
}
