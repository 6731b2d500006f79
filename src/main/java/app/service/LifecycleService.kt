package app.service

import android.app.Service
import android.content.Intent

/**
 * A service made of [Lifecycle] components: each gets the service's onCreate, start commands and
 * onDestroy, in list order (onDestroy in reverse order).
 */
abstract class LifecycleService:Service()
{
    interface Lifecycle
    {
        fun onCreate2(self:LifecycleService) = Unit

        fun onStartCommand(self:LifecycleService,intent:Intent,flags:Int,startId:Int) = Unit

        fun onDestroy2(self:LifecycleService) = Unit
    }

    /**
     * Read on every callback, so it must return the same list each time (e.g. by lazy).
     */
    abstract val components:List<Lifecycle>

    /**
     * A service that is only started, not bound, has no binder.
     */
    override fun onBind(intent:Intent?):android.os.IBinder? = null

    override fun onCreate()
    {
        super.onCreate()
        components.forEach {it.onCreate2(this)}
    }

    /**
     * Not sticky: the system never restarts the service with a null intent, and the components
     * stop it through stopSelf(startId).
     */
    override fun onStartCommand(intent:Intent?,flags:Int,startId:Int):Int
    {
        if (intent != null)
        {
            components.forEach {it.onStartCommand(this,intent,flags,startId)}
        }
        return START_NOT_STICKY
    }

    override fun onDestroy()
    {
        components.asReversed().forEach {it.onDestroy2(this)}
        super.onDestroy()
    }
}
