/*
 * Tracks which activities are currently started and lets the process exit once none has been
 * started for five minutes. The lifecycle callbacks add an activity to a state-flow set on start
 * and remove it on stop. Whether that set is empty feeds a ProcessKiller. Each stop calls
 * initialize, so the kill watcher starts collecting after the first stop, and later calls add
 * nothing.
 */
package app.di

import android.app.Activity
import app.coroutines.Dispatchers
import app.logging.LoggerFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlin.time.Duration.Companion.minutes

internal class ActivityVisibilityTracker(
    private val loggerFactory: LoggerFactory,
    dispatchers: Dispatchers,
) {
    private val killLogger by lazy { loggerFactory.create("KillProcessOnceAllActivitiesAreDestroyed") }

    /**
     * Activity does not override equals, so the set holds distinct instances, and a second start
     * of the same instance leaves one entry.
     */
    private val startedActivities = MutableStateFlow(setOf<Activity>())

    private val processKiller = ProcessKiller(
        loggerFactory = loggerFactory,
        predicate = startedActivities
            .map { it.isEmpty() },
        timeout = 5.minutes,
        dispatchers = dispatchers,
    )

    val lifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityStarted(activity: Activity) {
            // Assigning a new set, rather than mutating the old one, changes the state flow's
            // value, so the emptiness flow sees each change.
            startedActivities.value = startedActivities.value + activity
            killLogger.info { "startedActivities.size = ${startedActivities.value.size}; onActivityStarted(${activity::class.simpleName}+${activity.hashCode()})" }
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities.value = startedActivities.value - activity
            killLogger.info { "startedActivities.size = ${startedActivities.value.size}; onActivityStopped(${activity::class.simpleName}+${activity.hashCode()})" }
            processKiller.initialize()
        }
    }

    companion object
}
