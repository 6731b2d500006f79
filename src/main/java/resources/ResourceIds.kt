package resources

/**
 * Resources shared by the app's dialogs.
 */
object ResourceIds
{
    val positiveButtonLabel: Int
        get() = android.R.string.ok
}
