/*
 * Flips the stored boolean preference for setting screen brightness to minimum when on, but forces
 * it to false whenever the app cannot write system settings.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.activeinstance.LegacyUserPreferenceKeys
import app.android.ext.canWriteSettings
import app.settings.UnitSetting
import app.settings.UnitSettingDefaults
import app.db.Transaction
import app.di2.AppServiceLocator

data class ToggleSetScreenBrightnessToMinimumWhenOnDatabaseCommand(
    val unit: UnitSetting = UnitSettingDefaults.default(),
) : DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator): suspend Transaction.() -> Unit
    {
        // The permission is checked once, when the operation is built, and not when the
        // transaction later runs it.
        val hasWriteSettingsPermission = serviceLocator.getApplication().canWriteSettings()
        val key = LegacyUserPreferenceKeys.LegacyBooleanKey.SetScreenBrightnessToMinimumWhenOn
        val scheduleDao = serviceLocator.getLegacyUserPreferences()
        return {
            // without the write-settings permission the setting is always turned off
            val oldValue = (hasWriteSettingsPermission && scheduleDao.readValue(key))
            // With the permission, a stored true becomes false and a stored false becomes true;
            // without it, both oldValue and newValue are false, so false is written.
            val newValue = (hasWriteSettingsPermission && !oldValue)
            scheduleDao.writeValue(this,key,newValue)
        }
    }
}
