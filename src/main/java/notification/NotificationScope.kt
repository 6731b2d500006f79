package notification

import app.service.ForegroundNotification
import app.service.LifecycleService
import app.service.ServiceLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Written for the shake and low-brightness services, which name it (it was missing): keeps a
 * service that is started with startForegroundService in the foreground. The system wants
 * startForeground after every such start, not only after the first that created the service, so
 * each start command posts [serviceSettings] again, in the scope [serviceScope] builds for the
 * service's life.
 */
fun createNotificationScope(
    serviceScope:()->CoroutineScope,
    serviceSettings:ForegroundNotification,
):LifecycleService.Lifecycle = ServiceLifecycle(
    coroutineScopeFactory = serviceScope,
    onStartCommandStrategy = {createdScope,self,_,_,_ ->
        createdScope.launch {
            self.startForeground(serviceSettings.notificationId(),serviceSettings.notification)
        }
    },
)
