/*
 * Sets a per-source boolean setting through a repository obtained from the service locator.
 * toggleAndNotify switches it off and reports a non-fatal Crashlytics exception if the value read
 * beforehand was true, while setToggleState switches it back on.
 */
package app.accessibility2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.activeinstance.BooleanSettingRepo
import app.di2.AppServiceLocator as ServiceLocator
import app.di2.inject
import app.db.Transaction as ToggleSource

class AccessibilityToggle (serviceLocator: ServiceLocator) {

    private val accessibilityLazy = inject(serviceLocator) { accessibilitySettingRepo() }
    fun getService(): BooleanSettingRepo {
        return accessibilityLazy.value
    }

    class ToggleFailureException : Exception("ToggleFailDueToAccessibilityServiceFailed")

     suspend fun toggleAndNotify(source: ToggleSource) {
        /**
         * This is read before the write so that the earlier value, not the new one, decides
         * whether a failure is reported.
         */
        val activeEarlierEnabled = getService().loadAll()
        getService().setActive(source, false)
        if (activeEarlierEnabled) FirebaseCrashlytics.getInstance().recordException(ToggleFailureException())
    }

    suspend fun setToggleState(source: ToggleSource) {
        getService().setActive(source, true)
    }
}
