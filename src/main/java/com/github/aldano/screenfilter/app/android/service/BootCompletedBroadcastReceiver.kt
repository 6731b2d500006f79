/*
 * After the device boots, reposts or cancels the shortcut notification. It takes the first value
 * of the controller's notification flow and acts on whether that value says to notify or to
 * cancel.
 */
package com.github.aldano.screenfilter.app.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.android.ext.notifyIfPermitted
import app.config.app
import app.di2.serviceLocator
import app.service.notification.ShortcutNotificationController.NotificationResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class BootCompletedBroadcastReceiver:BroadcastReceiver()
{
    override fun onReceive(context:Context,intent:Intent)
    {
        // Any other action is ignored.
        when (intent.action)
        {
            Intent.ACTION_BOOT_COMPLETED ->
            {
                val app:App = context.app
                // The notification's state is read from the database, off the main thread.
                val pending = goAsync()
                app.services.ioScope.launch {
                    val notifications = NotificationManagerCompat.from(app)
                    when (val result = app.serviceLocator().shortcutNotificationController.notificationFlow.first())
                    {
                        is NotificationResult.Notify -> notifications.notifyIfPermitted(app,result.notificationId,result.notification)
                        is NotificationResult.Cancel -> notifications.cancel(result.notificationId)
                    }
                    // Ends the broadcast only after the notify or cancel call has been made.
                    pending.finish()
                }
            }
        }
    }
}
