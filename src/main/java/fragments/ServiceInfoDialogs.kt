package fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.github.aldano.screenfilter.app.android.R

/**
 * How to switch the app's accessibility service on in the system settings.
 */
class ServiceInstructionsFragment:DialogFragment()
{
    override fun onCreateDialog(savedInstanceState:Bundle?):Dialog =
        messageDialog(R.string.overlay__instructions__title,R.string.overlay__instructions__message)
}

/**
 * What the app's accessibility service does, and what it does not.
 */
class ServiceDetailsFragment:DialogFragment()
{
    override fun onCreateDialog(savedInstanceState:Bundle?):Dialog =
        messageDialog(R.string.overlay__details__title,R.string.overlay__details__message)
}

private fun DialogFragment.messageDialog(title:Int,message:Int):Dialog =
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok,null)
        .create()
