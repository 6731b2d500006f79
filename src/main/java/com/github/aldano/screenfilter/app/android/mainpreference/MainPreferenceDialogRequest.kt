package com.github.aldano.screenfilter.app.android.mainpreference

import java.io.Serializable
import suntime.SunTimeSchedule

/**
 * A dialog the settings screen asks for; [dialog.MainPreferenceDialogFragment] shows it.
 */
sealed class MainPreferenceDialogRequest:Serializable
{
    class RequestNotificationPermission:MainPreferenceDialogRequest()

    class ScreenBrightnessMinimum:MainPreferenceDialogRequest()

    data class EditSunTime(val action:SunTimeSchedule.Action):MainPreferenceDialogRequest()

    /**
     * The permission request this dialog is: each goes through the permission it needs first.
     */
    fun toPreferenceAction():PreferenceAction = when (this)
    {
        is RequestNotificationPermission -> PreferenceAction.PostNotifications(app.settings.UnitSettingDefaults.default)
        is ScreenBrightnessMinimum -> PreferenceAction.WriteSettings(app.settings.UnitSettingDefaults.default)
        is EditSunTime -> PreferenceAction.ExactAlarm(action)
    }
}
