/*
 * Keeps one coroutine scope per resumed activity. On resume, a scope from createActivityScope is
 * stored in the map and runForActivity runs inside it. On pause, that scope is removed and
 * cancelled, which stops the work. Subclasses supply both the scope and the work, and both
 * callbacks share the map.
 */
package com.github.aldano.screenfilter.app.android.service

import android.app.Activity
import app.di.ActivityLifecycleCallbacksAdapter
import app.di2.injectFromApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class ActivityScopeCallbacks: ActivityLifecycleCallbacksAdapter()
{
    /**
     * An entry is added on resume and removed on the next pause, so a paused activity has no
     * running scope.
     */
    val scopesByActivity = mutableMapOf<Activity,CoroutineScope>()

    abstract fun createActivityScope():CoroutineScope

    abstract suspend fun runForActivity(activity:Activity)

    fun launchActivityScope(activity:Activity):CoroutineScope
    {
        // The scope is returned at once while runForActivity runs in a child coroutine, so
        // cancelling the returned scope also cancels that work.
        return createActivityScope().apply {
            launch {
                runForActivity(activity = activity)
            }
        }
    }

    override fun onActivityPaused(activity:Activity)
    {
        val logger by activity.injectFromApp {
            loggerFactory().create("LaunchForEveryResumedActivity")
        }
        logger.log {
            "onActivityPrePaused 1: $scopesByActivity"
        }
        // remove returns null when no scope is stored, so a pause without an earlier resume does
        // nothing.
        scopesByActivity.remove(activity)?.cancel()
        logger.log {
            "onActivityPrePaused 2: $scopesByActivity"
        }
    }

    override fun onActivityResumed(activity:Activity)
    {
        val logger by activity.injectFromApp {
            loggerFactory().create("LaunchForEveryResumedActivity")
        }
        logger.log {
            "onActivityPostResumed 1: $scopesByActivity"
        }
        // a scope left over from an earlier resume is replaced by a fresh one
        scopesByActivity.remove(activity)?.cancel()
        scopesByActivity[activity] = launchActivityScope(activity)
        logger.log {
            "onActivityPostResumed 2: $scopesByActivity"
        }
    }

    companion object
}
