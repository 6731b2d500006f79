package app.session

/**
 * Told when the app enters or leaves the foreground.
 */
interface ForegroundStateListener
{
    fun onForeground()

    fun onBackground()
}
