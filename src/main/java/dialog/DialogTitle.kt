package dialog

import localizer.CharSequenceLocalizable
import localizer.StringResource

/**
 * The title of a dialog, resolved when the dialog is shown.
 */
sealed class DialogTitle
{
    abstract fun localizable(): CharSequenceLocalizable

    open class Text(private val text: CharSequenceLocalizable) : DialogTitle()
    {
        override fun localizable(): CharSequenceLocalizable = text
    }

    class Resource(resource: StringResource) : Text(resource)
}
