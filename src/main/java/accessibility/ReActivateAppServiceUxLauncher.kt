package accessibility

import android.content.Context
import android.content.Intent
import app.logging.Logger
import com.github.aldano.screenfilter.app.android.activity.ActivateAccessibilityServiceActivity

/**
 * Asks the user to turn the app's accessibility service on again, by opening its activation
 * screen.
 */
class ReActivateAppServiceUxLauncher(private val logger:Logger)
{
    fun launch(context:Context,reason:String)
    {
        logger.log {"launch($reason)"}
        context.startActivity(
            Intent(context,ActivateAccessibilityServiceActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
