package com.github.aldano.screenfilter.app.android.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice.ShakeListenersToEnableScreenDimmerBindService
import com.github.aldano.screenfilter.app.android.service.backgroundcoroutineservice.TurnOnDimmerOnLowSystemBrightnessBindService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app under Robolectric (robolectric.properties names it). Robolectric does not create a
 * service that an activity binds, so this hands each service the app binds the binder of a real
 * instance of it, as Android would.
 */
class TestApp:App()
{
    override fun onCreate()
    {
        super.onCreate()
        bindable(
            AppBindCoroutineServiceRunnerService::class.java,
            TurnOnDimmerOnLowSystemBrightnessBindService::class.java,
            ShakeListenersToEnableScreenDimmerBindService::class.java,
        )
    }

    private fun bindable(vararg services:Class<out Service>) = services.forEach {
        val intent = Intent(this,it)
        val binder = Robolectric.buildService(it,intent).create().get().onBind(intent)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,ComponentName(this,it),binder)
    }
}
