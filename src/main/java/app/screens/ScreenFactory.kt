package app.screens

import android.app.Activity
import android.content.Intent
import app.logging.Logger
import app.ui.scope.ComponentScope
import com.github.aldano.screenfilter.app.android.activity.ActivateAccessibilityServiceActivity
import com.github.aldano.screenfilter.app.android.activity.ActivateAccessibilityServiceInstructionsActivity
import com.github.aldano.screenfilter.app.android.activity.SettingsActivity

/**
 * The app's screens, to open from anywhere.
 */
object ScreenFactory
{
    /** The settings screen the launcher opens. */
    fun mainScreen() = Screen(SettingsActivity::class.java)

    /** Asks the user to switch the accessibility service on. */
    fun activateServiceScreen() = Screen(ActivateAccessibilityServiceActivity::class.java)

    /** Tells the user how, and opens the system's accessibility settings. */
    fun activateServiceInstructionsScreen() = Screen(ActivateAccessibilityServiceInstructionsActivity::class.java)

    // The quick-settings tile: the activation screen as an intent, opened by the tile itself.
    val instance:ScreenFactory get() = this

    /** The intent that opens [activateServiceScreen] from [scope]. */
    fun activateServiceIntent(scope:ComponentScope):Intent = Intent(scope.context,ActivateAccessibilityServiceActivity::class.java).also {
        if (scope !is ComponentScope.ActivityScope)
        {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}

/**
 * One screen of the app.
 */
class Screen(private val activity:Class<out Activity>)
{
    /**
     * Opens the screen from [scope]; from outside an activity it opens in a task of its own. A
     * failed start comes back as the failure.
     */
    fun navigate(scope:ComponentScope,logger:Logger):Result<Unit> = runCatching {
        logger.log {"navigate(${activity.simpleName})"}
        val intent = Intent(scope.context,activity)
        if (scope !is ComponentScope.ActivityScope)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        scope.context.startActivity(intent)
    }
}
