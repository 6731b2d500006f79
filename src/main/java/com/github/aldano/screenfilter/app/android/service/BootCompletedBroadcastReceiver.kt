package com.github.aldano.screenfilter.app.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.github.aldano.lib.prop.nullableValue
import com.github.aldano.screenfilter.app.android.app

/**
 * Posts the shortcut notification again after boot, because notifications do not survive a reboot.
 */
class BootCompletedBroadcastReceiver:BroadcastReceiver()
{
    override fun onReceive(context:Context,intent:Intent)
    {
        when (intent.action)
        {
            Intent.ACTION_BOOT_COMPLETED ->
            {
                val app:App = context.app
                // Throws if the app's created state is not available when the broadcast arrives.
                val created = app.created.nullableValue!!
                created.notificationWhore.updateNotificationShortcut(AppJobService.Params.UpdateShortcutNotification())
            }
        }
    }
}
