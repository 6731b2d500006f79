package com.github.aldano.screenfilter.app.android.testing

import android.content.ComponentName
import android.os.Looper
import androidx.preference.Preference
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.ipc.AppServiceWatchDogObservedService
import com.github.aldano.screenfilter.app.android.service.AppService
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Runs the main looper, its clock with real time, until [done] gives a value: the database works on its own threads. */
fun <T> awaitUntil(seconds:Int = 20,done:() -> T?):T
{
    val deadline = System.currentTimeMillis()+seconds*1000
    while (true)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        done()?.let {return it}
        check(System.currentTimeMillis() < deadline) {"timed out"}
        Thread.sleep(10)
    }
}

/** Runs [block] off the main thread while the main looper runs. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class,kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun <T> background(block:suspend () -> T):T
{
    val result:Deferred<T> = GlobalScope.async(Dispatchers.IO) {block()}
    return awaitUntil {if (result.isCompleted) result.getCompleted() else null}
}

/** Runs the commands that the app sent to ScreenDimmerWorkerService, as Android would, until [done]. */
fun <T> afterCommands(done:() -> T?):T = awaitUntil {
    val app = RuntimeEnvironment.getApplication()
    val worker = ScreenDimmerWorkerService::class.java.name
    generateSequence {shadowOf(app).nextStartedService}.filter {it.component?.className == worker}.forEach {
        Robolectric.buildService(ScreenDimmerWorkerService::class.java,it).create().startCommand(0,1)
    }
    done()
}

/** The row, or null until its screen has enabled it and set its change listener, so that a click reaches the app. */
fun <T:Preference> T.takeIfBound():T? = takeIf {it.isEnabled && it.onPreferenceChangeListener != null}

/**
 * The accessibility service, created and connected as Android would, with the watchdog it binds
 * (which records the process its instances count in), once the database records it bound.
 */
fun connectAppService():ServiceController<AppService>
{
    val app = RuntimeEnvironment.getApplication()
    val watchdog = Robolectric.buildService(AppServiceWatchDogObservedService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app,AppServiceWatchDogObservedService::class.java),watchdog.onBind(null))
    val service = Robolectric.buildService(AppService::class.java).create()
    ReflectionHelpers.callInstanceMethod<Unit>(service.get(),"onServiceConnected")
    awaitUntil {background {app.serviceLocator().accessibilityBindingMonitor.isBound()}.takeIf {it}}
    return service
}
