package accessibility

import android.content.Context
import android.content.Intent
import app.logging.Logger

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
            Intent().setClassName(context,ACTIVATION_SCREEN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object
    {
        const val ACTIVATION_SCREEN = "com.github.aldano.screenfilter.app.android.activity.ActivateAccessibilityServiceActivity"
    }
}
