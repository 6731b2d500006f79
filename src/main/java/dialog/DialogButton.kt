package dialog

import android.content.Context
import localizer.CharSequenceLocalizable

/**
 * A dialog button: its label and what a click on it does, given the context and the dialog
 * fragment ([F]) that shows it.
 */
class DialogButton<in F>(
    private val label: CharSequenceLocalizable,
    private val action: (Context, F) -> Unit,
)
{
    fun label(): CharSequenceLocalizable = label

    fun action(): (Context, F) -> Unit = action
}
