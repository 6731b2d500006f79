/*
 * Ties the watchdog base to the AppService process name and gives this class a ServiceBinder
 * through its companion object.
 */
package com.github.aldano.screenfilter.app.android.ipc

import app.activeinstance.ActiveProcessDao
import app.binding.ServiceBinder
import app.binding.ServiceBinderImpl

class AppServiceWatchDogObservedService
    : WatchDogService(ActiveProcessDao.ProcessName.AppService,"AppServiceWatchDogObservedService")
{
    companion object:ServiceBinder by ServiceBinderImpl(AppServiceWatchDogObservedService::class,"AppServiceWatchDogObservedService")
}
