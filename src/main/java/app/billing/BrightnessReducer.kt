/*
 * Forces the screen to manual brightness at level zero while the service-enabled store reports
 * OnByUser and the minimum-brightness preference is set, then writes back the saved mode and
 * level. provide turns the combined store values into one boolean, drops repeats and collects with
 * collectLatest. A new value therefore cancels the running applyMinimumBrightness, and its finally
 * block restores the settings. All reads and writes pass through SettingsAccess via IntSetting
 * wrappers.
 */
package app.billing

import android.app.Application
import android.provider.Settings
import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.watchUnit
import app.android.ext.canWriteSettings
import app.di2.AppServiceLocator
import app.di2.Injection
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Sets the screen brightness to its minimum while the service is turned on by the user and the
 * matching preference is set, and restores the previous brightness settings afterwards.
 */
internal class BrightnessReducer(
    private val contextAdapter: SettingsAccess,
    serviceLocator: AppServiceLocator,
)//以下是初始化段，私有属性
    :
        Provider {

    /**
     * Logger used only for the before ("b") and after ("a") setting reads around each write.
     */
    private val reducerService by Injection.inject(serviceLocator) {
        resolveReducerService(this)
    }

    private val primarySettings by Injection.inject(serviceLocator) {
        resolveSecureSettingsStore(this)
    }

    private val secondarySettings by Injection.inject(serviceLocator) {
        resolveSettingsStore(this)
    }

    private fun resolveSettingsStore(locator: AppServiceLocator) = locator.serviceEnabledStore()
    private fun resolveSecureSettingsStore(locator: AppServiceLocator) = locator.userPreferenceStore()
    private fun resolveReducerService(locator: AppServiceLocator) = locator.loggerFactory().create("BrightnessReducerCoroutineService")

    /**
     * Lazy wrappers over the system brightness keys, shared by the apply and restore steps.
     */
    private val brightnessLevel by lazy {
        IntSetting(
                contextAdapter = contextAdapter,
                key = "screen_brightness")
    }

    private val brightnessMode by lazy {
        IntSetting(
                contextAdapter = contextAdapter,
                key = "screen_brightness_mode")
    }

    /**
     * Built once on first use, so repeated provide calls collect the same combined flow.
     */
    private val enabledFlow by lazy { combineEnabledState() }

    // 类级别 private，供 provide() 调用
    private fun checkShouldMinimize(state: CombinedResult): Boolean =
        state.serviceEnabledValue == ServiceEnabledPersister.Value.OnByUser &&
                state.setScreenBrightnessToMinimumWhenOn

    /**
     * combine emits only after both stores have emitted once; after that, each new value from
     * either store produces a fresh CombinedResult.
     */
    private fun combineEnabledState() = combine(
            primarySettings.watchValue(
                    where = LegacyUserPreferenceKeys.LegacyBooleanKey.SetScreenBrightnessToMinimumWhenOn),
            secondarySettings.watchUnit(),
    ) { setScreenBrightnessToMinimumWhenOn: Boolean, serviceEnabledValue: ServiceEnabledPersister.Value ->
        CombinedResult(
                setScreenBrightnessToMinimumWhenOn = setScreenBrightnessToMinimumWhenOn,
                serviceEnabledValue = serviceEnabledValue)
    }

    data class CombinedResult(
            val setScreenBrightnessToMinimumWhenOn: Boolean,
            val serviceEnabledValue: ServiceEnabledPersister.Value,
    )

    private suspend fun applyMinimumBrightness() {
        /**
         * Backups are read before any write. A missing mode falls back to automatic and a missing
         * level to 0, and the finally block writes these defaults back.
         */
        val backupBrightnessMode = brightnessMode.readValue() ?: Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
        val backupBrightnessLevel = brightnessLevel.readValue() ?: 0
        try {
            reducerService.log { "b screenBrightnessMode: ${brightnessMode.readValue()}" }
            // The mode is set to manual before the level is written, and the restore keeps the
            // same order.
            brightnessMode.writeValue(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            reducerService.log { "a screenBrightnessMode: ${brightnessMode.readValue()}" }

            reducerService.log { "b screenBrightnessLevel: ${brightnessLevel.readValue()}" }
            brightnessLevel.writeValue(0)
            reducerService.log { "a screenBrightnessLevel: ${brightnessLevel.readValue()}" }

            // 挂起直到协程被取消（即不再需要最小亮度时），finally 恢复
            awaitCancellation()
        } finally {
            // Runs when collectLatest cancels this call, when provide is cancelled, or if a write
            // throws, so the saved values are written back in each case.
            reducerService.log { "b screenBrightnessMode: ${brightnessMode.readValue()}" }
            brightnessMode.writeValue(backupBrightnessMode)
            reducerService.log { "a screenBrightnessMode: ${brightnessMode.readValue()}" }

            reducerService.log { "b screenBrightnessLevel: ${brightnessLevel.readValue()}" }
            brightnessLevel.writeValue(backupBrightnessLevel)
            reducerService.log { "a screenBrightnessLevel: ${brightnessLevel.readValue()}" }
        }
    }

    /**
     * Example: combined states giving true, true, false pass distinctUntilChanged as true, false.
     * The first true starts applyMinimumBrightness, and false cancels it so the backups are
     * restored. This call returns only if the combined flow completes.
     */
    override suspend fun provide() {
        enabledFlow
            .map { checkShouldMinimize(it) }
            .distinctUntilChanged()
            .collectLatest { shouldMinimize ->
                if (shouldMinimize) {
                    applyMinimumBrightness()  // 协程挂在这里
                }
                // 新值到来时：取消上次的等待，finally 立即执行恢复
                // 下次 true 时，重新开始等待
            }
    }

    /**
     * Integer settings access by key, kept apart so IntSetting does not depend on Android
     * directly.
     */
    interface SettingsAccess
    {
        fun putSettingInt(key:String,value:Int)
        fun getSettingInt(key:String,default:Int):Int
    }

    class SystemSettingsAccess(private val context:Application):SettingsAccess
    {
        override fun putSettingInt(key:String,value:Int)
        {
            // Without write-settings permission the write is silently skipped, so both minimize
            // and restore leave the settings unchanged.
            if(context.canWriteSettings)
                Settings.System.putInt(context.contentResolver,key,value)
        }

        override fun getSettingInt(key:String,default:Int):Int
        {
            return Settings.System.getInt(context.contentResolver,key,default)
        }
    }

    class IntSetting(
            private val contextAdapter:SettingsAccess,
            private val key:String)
    {
        fun readValue():Int?
        {
            // Int.MIN_VALUE serves as the not-found marker, so a stored value equal to
            // Int.MIN_VALUE also reads as null.
            val value = contextAdapter.getSettingInt(key,Int.MIN_VALUE)
            return if(value!=Int.MIN_VALUE) value else null
        }

        fun writeValue(value:Int)
        {
            contextAdapter.putSettingInt(key,value)
        }
    }

    companion object
}
