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
    ;

    val requestCode get() = ordinal+1
}
