package database

import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.NotificationShortcutKeys
import app.activeinstance.SchedulePrefKeys
import app.activeinstance.ShakeDimmerKeys

/**
 * The app's settings as the settings screen names them; each Key is the key of the repository
 * that holds the setting.
 */
object BooleanSetting
{
    typealias Key = LegacyUserPreferenceKeys.LegacyBooleanKey
}

object NotificationShortcutSetting
{
    typealias Key = NotificationShortcutKeys.NotificationShortcutKey
}

object ShakeThresholdSetting
{
    typealias Key = ShakeDimmerKeys.ShakeDimmerKey
}

object SunTimeSetting
{
    typealias Key = SchedulePrefKeys.ScheduleKey
}
