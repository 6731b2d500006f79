/*
 * Stores whether the app may post notifications by delegating to SetBooleanDatabaseCommand for the
 * NotificationPermissionsGranted key, so the write happens inside the caller's transaction.
 */
package com.github.aldano.screenfilter.app.android.worker

import android.Manifest
import android.os.Build
import app.activeinstance.LegacyUserPreferenceKeys
import app.android.ext.hasPermission
import app.settings.UnitSetting
import app.settings.UnitSettingDefaults
import app.db.Transaction
import app.di2.AppServiceLocator

data class UpdateIsNotificationPermissionGrantedDatabaseCommand(
    private val unit: UnitSetting = UnitSettingDefaults.default(),
) : DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator): suspend Transaction.() -> Unit
    {
        val application = serviceLocator.getApplication()
        // the notification permission only exists from API 33 on
        val isNotificationPermissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || application.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        // The flag is computed now and fixed into the returned operation. On API 32 the version
        // test alone yields true and hasPermission is never called; on API 33 and later the stored
        // value is whatever hasPermission reports.
        return SetBooleanDatabaseCommand(
            booleanPk = LegacyUserPreferenceKeys.LegacyBooleanKey.NotificationPermissionsGranted,
            newValue = isNotificationPermissionGranted,
        ).getAtomicOperation(serviceLocator)
    }
}
