package dialog

import localizer.CharSequenceLocalizable
import localizer.StringResource

/**
 * The message of a dialog, resolved when the dialog is shown.
 */
sealed class DialogPrompt
{
    abstract fun localizable(): CharSequenceLocalizable

    open class Text(private val text: CharSequenceLocalizable) : DialogPrompt()
    {
        override fun localizable(): CharSequenceLocalizable = text
    }

    class Resource(resource: StringResource) : Text(resource)
}
