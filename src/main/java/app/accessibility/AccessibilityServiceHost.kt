/*
 * Records in an active-instance repository whether the accessibility service is bound. On connect
 * it inserts or updates an entry under a fixed class key, and on unbind it deletes that entry.
 * Both steps run inside the injected scope's runBlock and fetch the repository from the connect
 * locator. The other lifecycle callbacks only forward to the listener defaults.
 */
package app.accessibility

import android.view.accessibility.AccessibilityEvent
import app.activeinstance.ActiveInstanceRepo
import app.di2.Injection
import com.github.aldano.screenfilter.app.android.service.AppService

class AccessibilityServiceHost(appService:AppService):AppService.ServiceListener
{
    companion object
    {
        // Both the insert and the delete use this single key, so one entry tracks the bound state.
        private val accessibilityBoundKey = ActiveInstanceRepo.ClassKey.IsAccessibilityServiceBound
    }

    // Used here only for logging lifecycle calls.
    private val component by Injection.injectFromApp(appService) {
        controller["IsAccessibilityServiceBoundComponent"]
    }

    private val scope by Injection.injectFromApp(appService) { sensor }
    private val connectFlow by Injection.injectLocator(appService) { connectRepository }
    private val enableFlow by Injection.injectLocator(appService) { settingsRepository }

    // Created on first use and then reused, so the insert and the delete receive the same
    // ProcessInfo for this host's lifetime.
    private val state by lazy {ActiveInstanceRepo.ProcessInfo()}

    override fun onServiceConnected2()
    {
        component.log { "onServiceConnected()" }
        scope.runBlock {
            val activeInstance = connectFlow.get()
            // Paired with the delete in onUnbind2 under the same key. The enable value is read
            // fresh at each call, not cached.
            activeInstance.insertOrUpdate(this,accessibilityBoundKey,state,enableFlow.get())
        }
    }

    override fun onAccessibilityEvent2(event:AccessibilityEvent):kotlin.Unit
    {
        super.onAccessibilityEvent2(event)
    }

    override fun onStartCommand2(params:AppService.Params,startId:Int)
    {
        super.onStartCommand2(params,startId)
    }

    override fun onUnbind2(intent:android.content.Intent?)
    {
        component.log { "onUnbind($intent)" }
        scope.runBlock {
            val activeInstance = connectFlow.get()
            activeInstance.delete(this,accessibilityBoundKey,state,enableFlow.get())
        }
    }

    override fun onCreate()
    {
        super.onCreate()
    }

    override fun onDestroy()
    {
        super.onDestroy()
    }

}
