package app.di

import android.app.Application
import app.session.ForegroundTracker

/**
 * Tells when the app's activities enter and leave the foreground.
 */
class ScheduleType
{
    fun createCallbacks():Application.ActivityLifecycleCallbacks = ForegroundTracker.instance
}
