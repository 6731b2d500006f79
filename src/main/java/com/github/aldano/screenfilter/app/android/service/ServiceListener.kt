package com.github.aldano.screenfilter.app.android.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.net.Uri
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.delegates.closedUponDereference
import app.di2.injectFromApp
import com.github.aldano.screenfilter.app.android.Links
import com.github.aldano.screenfilter.app.android.ipc.AppServiceWatchDogObservedService
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Carries out the start commands sent to [AppService], and keeps the watchdog service bound while
 * the service lives: the watchdog records the service's process as active, which its active
 * instances (such as its binding) count only in.
 */
class ServiceListener(private val appService:AppService):AppService.ServiceListener
{
    private val logger by appService.injectFromApp {loggerFactory.create("AppService")}

    private val coroutines by appService.injectFromApp {appComponent}

    /**
     * Replacing or clearing the scope cancels it, which unbinds the watchdog.
     */
    private var scope:CoroutineScope? by closedUponDereference(null as CoroutineScope?) {cancel()}

    override fun onCreate()
    {
        scope = CoroutineScope(coroutines.coroutineContext()).also {
            it.launch {AppServiceWatchDogObservedService.bindService(appService,logger)}
        }
    }

    override fun onDestroy()
    {
        scope = null
    }

    override fun onStartCommand2(params:AppService.Params,startId:Int)
    {
        logger.log {"onStartCommand($params, $startId)"}
        when (params)
        {
            is AppService.OpenQuickSettings -> appService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS)
            is AppService.RateApp -> rateApp()
        }
    }

    /**
     * Opens the store listing (NEW_TASK, as this starts from a service) and marks the app rated
     * once it opens, whether or not a rating is left.
     */
    private fun rateApp()
    {
        appService.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(Links.playStoreListing(appService))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        ShortForegroundService.startCatching(appService,SetBooleanDatabaseCommand(LegacyBooleanKey.HasRatedApp,true))
    }
}
