/*
 * Tries to show an overlay when the service connects, receives an accessibility event, or gets a
 * start command. Each of these calls startOverlay, which checks the accessibility binding before
 * showing, so nothing appears while the service is unbound.
 */
package app.accessibility

import android.view.accessibility.AccessibilityEvent
import app.di2.Injection
import com.github.aldano.screenfilter.app.android.service.AppService

class OverlayServiceHost(appService:AppService):AppService.ServiceListener
{
    private val appComponent by Injection.injectFromApp(appService) { appComponent }
    private val statusFlow by Injection.injectLocator(appService) { accessibilityServiceBinding() }
    private val fetchFlow by Injection.injectLocator(appService) { fetchRepository }

    override fun onServiceConnected2()
    {
        startOverlay()
    }

    override fun onAccessibilityEvent2(event:AccessibilityEvent)
    {
        startOverlay()
    }

    override fun onStartCommand2(params:AppService.Params,startId:Int)
    {
        startOverlay()
    }

    override fun onUnbind2(intent:android.content.Intent?)
    {
        super.onUnbind2(intent)
    }

    override fun onCreate()
    {
        super.onCreate()
    }

    override fun onDestroy()
    {
        super.onDestroy()
    }

    // Each call starts a separate launch, so frequent events can call show more than once.
    private fun startOverlay()
    {
        appComponent.launch {
            val monitor = statusFlow.get()
            // The bound state is read inside the launched block at the time it runs, not when the
            // event arrived.
            if (monitor.isBound()) {
                val overlayComponent = fetchFlow.get()
                overlayComponent.show()
            }
        }
    }

}
