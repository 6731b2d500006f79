package notifications

import android.app.Service
import app.ui.scope.ComponentScope
import app.ui.scope.componentScopeOf

/**
 * The component a service shows its prompts from.
 */
fun notificationHost(service:Service):ComponentScope = service.componentScopeOf()
