/*
 * Keeps a foreground notification in step with the stored notification-permission preference by
 * posting it again whenever that value changes from false to true. The returned ServiceLifecycle
 * gets the scope factory and a suspending block. The block resolves a lazily injected flow of the
 * preference, awaits it, and folds consecutive values in pairs. Collecting that fold keeps the
 * block suspended until the flow ends or its scope is cancelled.
 */
package app.billing

import android.content.Context
import app.activeinstance.LegacyUserPreferenceKeys
import app.android.ext.notificationManager
import app.android.ext.notifyIfPermitted
import app.di2.Injection
import app.service.ForegroundNotification
import app.service.ServiceLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.runningReduce

fun createForegroundNotificationLifecycle(
    context: Context,
    coroutineScopeFactory: () -> CoroutineScope,
    foregroundNotificationInfo: ForegroundNotification,
): ServiceLifecycle {
    return ServiceLifecycle(
        coroutineScopeFactory,
        block = {
            runForegroundNotification(context, foregroundNotificationInfo)
        },
    )
}

private suspend fun runForegroundNotification(
    context: Context,
    info: ForegroundNotification,
) {
    // distinctUntilChanged drops repeated values, so the fold below only sees real transitions.
    val provider: Deferred<Flow<Boolean>> by Injection.injectLazy(context) {
        it.filterRepository.watchValue(
            LegacyUserPreferenceKeys.LegacyBooleanKey.NotificationPermissionsGranted
        ).distinctUntilChanged()
    }
    // runningReduce passes the first value through without calling the lambda, so an initial true
    // posts nothing. For example, the sequence false, true posts once, and true, false, true posts
    // only at the last step.
    provider.await().runningReduce {
        x, y ->
        // post the notification when the permission changes from denied to granted
        if (!x && y) {
            context.notificationManager.notifyIfPermitted(
                context,
                info.notificationBuilder().build(),
                info.notificationId()
            )
        }
        // Returning the current value makes it the previous value for the next comparison.
        y
    }.collect()
}
