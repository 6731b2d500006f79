package app.di

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * Registers the app with WorkManager, which runs the app's short foreground work.
 */
object ScheduleEntity
{
    fun register(application:Application)
    {
        if (!WorkManager.isInitialized())
        {
            WorkManager.initialize(application,Configuration.Builder().build())
        }
    }
}
