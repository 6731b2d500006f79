package prompts

import android.widget.Toast
import androidx.annotation.StringRes
import app.logging.Logger
import app.ui.scope.ComponentScope
import com.github.aldano.screenfilter.app.android.R

/**
 * The prompts the app shows the user from outside its screens.
 */
object Prompts
{
    /**
     * Asks the user to let the app post its notification.
     */
    val notificationPermissionNag = Prompt(R.string.overlay__notification_permission_nag)
}

/**
 * A message shown to the user as a toast.
 */
class Prompt(@StringRes private val message:Int)
{
    fun show(scope:ComponentScope,logger:Logger)
    {
        logger.log {"show prompt ${scope.context.getString(message)}"}
        Toast.makeText(scope.context,message,Toast.LENGTH_LONG).show()
    }
}
