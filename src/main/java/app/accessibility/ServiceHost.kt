/*
 * Runs the given provider's long-lived work while the service is connected and drops it on unbind.
 * Each connect opens a fresh coroutine scope and launches provide() in it. The scope is held in a
 * field whose delegate carries a block that cancels it. The other callbacks only forward to their
 * defaults.
 */
package app.accessibility

import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import app.billing.Provider
import app.delegates.closedUponDereference
import app.di2.LazyInjection
import com.github.aldano.screenfilter.app.android.service.AppService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ServiceHost(
    appService: AppService,
    private val coroutineService: Provider,
) : AppService.ServiceListener {

    private val appComponent by LazyInjection.injectFromApp(appService) {
        this.appComponent()
    }
    /**
     * The delegate's block calls cancel() on the held scope, so clearing this field on unbind is
     * how the running provide() work is meant to end.
     */
    private var coroutineScope: CoroutineScope? by closedUponDereference(null as CoroutineScope?) {
        cancel()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onServiceConnected2() {
        // provide() suspends until cancelled, so the launched job lasts as long as this scope.
        createCoroutineScope().launch {
            coroutineService.provide()
        }
    }

    override fun onStartCommand2(
        appServiceParams: AppService.Params,
        result: Int,
    ) {
        super.onStartCommand2(appServiceParams, result)
    }

    override fun onAccessibilityEvent2(accessibilityEvent: AccessibilityEvent) {
        super.onAccessibilityEvent2(accessibilityEvent)
    }

    override fun onUnbind2(intent: Intent?) {
        coroutineScope = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Stores the scope before launch returns, so a later onUnbind2 can reach and clear it.
     */
    private fun createCoroutineScope(): CoroutineScope {
        return CoroutineScope(appComponent.coroutineContext()).also {
            coroutineScope = it
        }
    }
}
