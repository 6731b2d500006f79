/*
 * Shows an alert dialog whose title, message, buttons and cancel action are all built by a host,
 * which is the parent fragment if there is one and the activity otherwise. The config is built
 * lazily on first use, in onCreateDialog or onCancel, after the fragment is attached. Each button
 * click and the cancellation call the host's action with the context and this fragment.
 */
package alertdialogfragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dialog.DialogButton
import dialog.DialogPrompt
import dialog.DialogTitle
import localizer.Localizer

/**
 * An alert dialog whose text and buttons come from the fragment or activity that hosts it, which
 * must implement [AlertDialogHost].
 */
class AlertDialogFragment : DialogFragment()
{
    interface AlertDialogHost
    {
        fun createConfigProvider(subject: AlertDialogFragment): AlertDialogConfigProvider
    }

    interface AlertDialogConfigProvider
    {
        fun createConfig(context: Context): AlertDialogConfig
    }

    class AlertDialogConfig(
        val title: DialogTitle?,
        val message: DialogPrompt,
        val positiveButton: DialogButton<AlertDialogFragment>?,
        val negativeButton: DialogButton<AlertDialogFragment>?,
        val onCancelled: (Context, AlertDialogFragment) -> Unit,
    )

    private val config: AlertDialogConfig by lazy {
        /**
         * The parent fragment wins over the activity; a host that does not implement
         * AlertDialogHost makes this cast throw ClassCastException.
         */
        val host = (parentFragment ?: activity) as AlertDialogHost
        host.createConfigProvider(this).createConfig(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val context = requireContext()
        val localizer = Localizer.factory.forContext(context)
        val builder = AlertDialog.Builder(context)
            .setMessage(config.message.localizable().localize(localizer))
        // A null title or a null button is simply left out of the dialog, so a config with both
        // buttons null gives a dialog that can only be cancelled.
        config.title?.let { builder.setTitle(it.localizable().localize(localizer)) }
        config.positiveButton?.let { button ->
            builder.setPositiveButton(button.label().localize(localizer)) { _, _ -> button.action()(context, this) }
        }
        config.negativeButton?.let { button ->
            builder.setNegativeButton(button.label().localize(localizer)) { _, _ -> button.action()(context, this) }
        }
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface)
    {
        super.onCancel(dialog)
        // Runs after super.onCancel and calls the host's onCancelled.
        config.onCancelled(requireContext(), this)
    }
}
