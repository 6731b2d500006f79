/*
 * Acts as both the permission flow and its own disclosure strategy. The dialog text is built from
 * the two factories each time a dialog is needed, and the grant callback passes on only the
 * context.
 */
package app.location

import android.Manifest
import android.content.Context
import app.permission.disclosure.PermissionRequestFragment
import dialog.DialogPrompt
import dialog.DialogTitle

/**
 * Asks for the fine or the coarse location permission, with a dialog worded by [createTitle] and
 * [createPrompt]; once either is granted, [onGranted] runs.
 */
class LocationPermissionFlow(
    private val onGranted: (Context) -> Unit,
    private val createTitle: (Context) -> DialogTitle,
    private val createPrompt: (Context) -> DialogPrompt,
) : PermissionRequestFragment.PermissionFlow, PermissionRequestFragment.MultiplePermissionsStrategy
{
    override fun buildDialog(context: Context, subject: PermissionRequestFragment): PermissionRequestFragment.AlertDialogInfo =
        PermissionRequestFragment.AlertDialogInfo(createTitle(context), createPrompt(context))

    override fun strategyFor(context: Context, subject: PermissionRequestFragment): PermissionRequestFragment.DisclosureStrategy = this

    override fun getPermissions(context: Context, subject: PermissionRequestFragment): List<String> =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun onGranted(context: Context, subject: PermissionRequestFragment)
    {
        // This one-argument call resolves to the constructor's lambda, not to this two-parameter
        // override.
        onGranted(context)
    }
}
