package com.github.aldano.screenfilter.app.android.service

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.di2.serviceLocator
import app.notification.NotificationChannelType
import com.github.aldano.screenfilter.app.android.testing.awaitUntil
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootCompletedBroadcastReceiverTest
{
    private val app = RuntimeEnvironment.getApplication()
    private val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val id = NotificationChannelType.ShortcutNotification.notificationId()

    private fun hideWhenOff(hide:Boolean) = runBlocking(Dispatchers.IO) {
        app.serviceLocator().screenDimmerWorker.doWork(SetBooleanDatabaseCommand(LegacyBooleanKey.HideNotificationWhenOff,hide))
    }

    @Test
    fun afterBootTheShortcutNotificationComesBackUnlessItIsHiddenWhileOff()
    {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        hideWhenOff(false)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitUntil {posted.getNotification(id)}

        // with the dimmer off and "hide notification when off" ticked, the notification goes
        hideWhenOff(true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitUntil {true.takeIf {posted.getNotification(id) == null}}
    }
}
