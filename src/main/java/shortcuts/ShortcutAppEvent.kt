package shortcuts

/**
 * What a PendingIntent of the app is for; each has its own request code, so the system keeps
 * one PendingIntent per purpose.
 */
enum class ShortcutAppEvent
{
    ENABLE_DIMMER,
    DISABLE_DIMMER,
    FOREGROUND,
    // The shortcut notification's buttons (app.locator.ClickActionProvider).
    NOTIFICATION_TOGGLE_DIMMER,
    NOTIFICATION_ALPHA_UP,
    NOTIFICATION_ALPHA_DOWN,
    NOTIFICATION_ALPHA_UP_MORE,
    NOTIFICATION_ALPHA_DOWN_MORE,
    // The rate prompt (app.locator.ClickActionProvider).
    RATE_APP,
    ;

    val requestCode get() = ordinal+1
}
