package com.github.aldano.screenfilter.app.android.ipc

import com.github.aldano.screenfilter.app.activeinstance.ActiveProcessDao

/**
 * Fixes the recorded process name to AppService and uses the class name as log tag.
 */
class AppServiceWatchDogObservedService
    : WatchDogService(ActiveProcessDao.ProcessName.AppService,"AppServiceWatchDogObservedService")
{
    companion object
}
