package dialog

import alertdialogfragment.AlertDialogFragment
import android.content.Context
import localizer.CharSequenceLocalizable

/**
 * A dialog button: its label and what a click on it does.
 */
class DialogButton(
    private val label: CharSequenceLocalizable,
    private val action: (Context, AlertDialogFragment) -> Unit,
)
{
    fun label(): CharSequenceLocalizable = label

    fun action(): (Context, AlertDialogFragment) -> Unit = action
}
