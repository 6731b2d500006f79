/*
 * Shows a disclosure dialog before a permission request and reports the outcome to a flow supplied
 * by the hosting parent fragment or activity. On first creation it asks the flow for a strategy
 * and checks synchronously whether access is already held; if so it finishes as granted, otherwise
 * it shows an AlertDialogFragment whose buttons come from DisclosureDialogConfig. The positive
 * button launches one of three registered launchers chosen by the strategy, while the negative
 * button or a cancel finishes as denied. Each finish calls onGranted or onDenied on the flow, then
 * removes this fragment from its parent manager.
 */
package app.permission.disclosure

import alertdialogfragment.AlertDialogFragment
import alertdialogfragment.AlertDialogFragment.AlertDialogConfig
import alertdialogfragment.AlertDialogFragment.AlertDialogConfigProvider
import alertdialogfragment.AlertDialogFragment.AlertDialogHost
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.fragment.app.Fragment
import dialog.DialogButton
import dialog.DialogPrompt
import dialog.DialogTitle
import app.android.ext.randomString
import localizer.CharSequenceLocalizable
import localizer.StringResource
import resources.ResourceIds
import kotlin.random.Random

class PermissionRequestFragment : Fragment(), AlertDialogHost {

    /**
     * Implemented by the parent fragment or activity that hosts this fragment.
     */
    interface FlowProvider {
        /**
         * Called once, lazily, the first time flow is read, which is normally in onCreate; the
         * fragment passes itself.
         */
        fun createFlow(property: PermissionRequestFragment): PermissionFlow
    }

    interface PermissionFlow {
        fun buildDialog(context: Context, subject: PermissionRequestFragment): AlertDialogInfo
        fun strategyFor(context: Context, subject: PermissionRequestFragment): DisclosureStrategy
        fun onGranted(context: Context, subject: PermissionRequestFragment)

        /**
         * Callback for when the permission was not granted, including when the prompt is declined or cancelled.
         */
        fun onDenied(context: Context, subject: PermissionRequestFragment) {}
    }

    /**
     * Info needed to display the disclosure dialog.
     */
    data class AlertDialogInfo(
        val title: DialogTitle?,
        val prompt: DialogPrompt,
        val positiveButtonText: CharSequenceLocalizable? = null,
        val negativeButtonText: CharSequenceLocalizable? = null
    )

    /**
     * Sealed, so each when over a strategy covers the three sub-interfaces without an else branch.
     */
    sealed interface DisclosureStrategy

    interface SinglePermissionStrategy : DisclosureStrategy {
        fun getPermission(context: Context, subject: PermissionRequestFragment): String
    }

    interface MultiplePermissionsStrategy : DisclosureStrategy {
        fun getPermissions(context: Context, subject: PermissionRequestFragment): List<String>
    }

    interface SettingsIntentStrategy : DisclosureStrategy {
        /**
         * Returning null means nothing is left to grant; both the pre-check and the positive
         * button treat null as granted.
         */
        fun createSettingsIntent(context: Context, subject: PermissionRequestFragment): Intent?
    }

    /**
     * Passes the settings intent through unchanged and ignores the result code, deciding the
     * outcome by rechecking the flow's strategy after the user returns.
     */
    inner class PermissionCheckContract : ActivityResultContract<Intent, Boolean>() {
        override fun createIntent(context: Context, input: Intent): Intent = input
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = isPermissionGranted

        /**
         * If access is already held at launch time, the launcher delivers true at once without
         * starting the settings screen; null lets the intent run.
         */
        override fun getSynchronousResult(
            context: Context,
            input: Intent
        ): SynchronousResult<Boolean>? =
            if (checkPermissionGranted(flow, context)) {
                SynchronousResult(true)
            } else {
                null
            }

        /**
         * Uses requireContext, so the fragment must be attached when the settings result is
         * parsed.
         */
        private val isPermissionGranted: Boolean
            get() = checkPermissionGranted(flow, requireContext())
    }

    private val subject: PermissionRequestFragment
        get() = this

    /**
     * Reuses the platform contracts' synchronous results as a status check: they yield a value
     * only when the requested permissions are already granted, and null otherwise, which maps to
     * false here.
     */
    private fun checkPermissionGranted(
        flow: PermissionFlow,
        context: Context
    ): Boolean {
        val strategy = flow.strategyFor(
            context, subject)
        return when (strategy) {
            is MultiplePermissionsStrategy -> {
                val permissions =
                    strategy.getPermissions(
                        context,
                        subject
                    )
                val resultMap =
                    ActivityResultContracts.RequestMultiplePermissions().getSynchronousResult(
                        context, permissions.toTypedArray()
                    )?.value ?: return false
                // A map is returned only when every requested permission is granted, so this is
                // true then; an empty permission list gives an empty map and so false.
                resultMap.values.any { it }
            }
            is SinglePermissionStrategy -> {
                ActivityResultContracts.RequestPermission().getSynchronousResult(
                    context,
                    strategy.getPermission(context, subject)
                )?.value ?: false
            }
            is SettingsIntentStrategy -> {
                // No settings intent means there is nothing left for the user to grant.
                val intent = strategy.createSettingsIntent(context, subject)
                intent == null
            }
        }
    }

    /**
     * The [PermissionFlow] obtained from the hosting parent fragment or activity.
     */
    private val flow: PermissionFlow by lazy {
        // Throws ClassCastException if the host does not implement FlowProvider.
        val parent = parentFragment ?: activity
        (parent as FlowProvider).createFlow(this)
    }

    /**
     * Launcher for the settings intent flow; the result is rechecked through [PermissionCheckContract].
     */
    private val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(PermissionCheckContract()) {
            // Registered during construction, as the result API requires before the fragment is
            // created.
            onPermissionResult(it)
        }

    /**
     * Launcher for requesting a single permission.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    /**
     * Launcher for requesting multiple permissions; granted if any of them is granted.
     */
    private val multiplePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Unlike the pre-check, one granted permission is enough: with two requested and one
            // granted the result is granted; an empty result map counts as denied.
            onPermissionResult(it.values.any { it })
        }

    /**
     * Single sink for all three launchers, so every path ends in exactly one of the two finish
     * methods.
     */
    private fun onPermissionResult(isPermissionGranted: Boolean) {
        if (isPermissionGranted) finishGranted(requireContext())
        else finishDenied(requireContext())
    }

    private fun finishDenied(context: Context) {
        flow.onDenied(context, subject)

        // The flow callback runs before the removal is scheduled; commit is asynchronous, so the
        // fragment stays attached until the transaction executes.
        parentFragmentManager.beginTransaction().remove( /* fragment= */subject).commit()
    }

    private fun finishGranted(context: Context) {
        flow.onGranted(context, subject)

        parentFragmentManager.beginTransaction().remove( /* fragment= */subject).commit()
    }

    /**
     * Opens the prompt dialog.  This will only be called if the permission has not been granted.
     */
    private fun showPrompt() {
        // The dialog obtains its buttons and text through this host's createConfigProvider, not
        // through arguments; a random tag keeps repeated shows from sharing a tag.
        val dialog = AlertDialogFragment()
        dialog.show(
            childFragmentManager,
            Random.randomString()
        )
    }

    /**
     * Each call builds a new provider bound to this fragment, so the dialog reads the current flow
     * whenever it creates its config.
     */
    override fun createConfigProvider(
        subject: AlertDialogFragment
    ): AlertDialogConfigProvider =
        DisclosureDialogConfig(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation; after recreation the child dialog is restored by the
        // fragment manager, and checking again here would open a second prompt.
        if (savedInstanceState == null) {
            // If the permission has already been granted, then we never need to even open a prompt.
            val isPermissionGranted = checkPermissionGranted(flow, requireContext())
            if (isPermissionGranted) {
                finishGranted(requireContext())
            } else {
                showPrompt()
            }
        }
    }

    class DisclosureDialogConfig(
        private val fragment: PermissionRequestFragment
    ) : AlertDialogConfigProvider {

        override fun createConfig(context: Context): AlertDialogConfig {
            // Text comes from the flow of the outer fragment, so flow is resolved here if it has
            // not been read yet.
            val info = fragment.flow.buildDialog(context, fragment.subject)
            // A null button text falls back to a resource label for the positive button and the
            // platform's cancel string for the negative one.
            return AlertDialogConfig(
                title = info.title,
                message = info.prompt,

                positiveButton =
                info.positiveButtonText.let { text ->
                    DialogButton(
                        text ?: StringResource(ResourceIds.positiveButtonLabel),
                        ::onPositiveClick
                    )
                },
                negativeButton =
                info.negativeButtonText.let { text ->
                    DialogButton(
                        text ?: StringResource(android.R.string.cancel),
                        ::onNegativeClick
                    )
                },
                onCancelled = ::finishOnCancel
            )
        }

        private fun finishOnCancel(context: Context, dialog: AlertDialogFragment) {
            // Back press or touching outside the dialog counts as a denial; no dismiss call is
            // made here, unlike the button handlers.
            fragment.finishDenied(context)
        }

        private fun onNegativeClick(context: Context, dialog: AlertDialogFragment) {
            dialog.dismiss()
            fragment.finishDenied(context)
        }

        private fun onPositiveClick(context: Context, dialog: AlertDialogFragment) {
            dialog.dismiss()
            // The strategy is fetched again at click time rather than reused from the check in
            // onCreate.
            val strategy = fragment.flow.strategyFor(context, fragment.subject)
            when (strategy) {
                is MultiplePermissionsStrategy -> {
                    fragment.multiplePermissionsLauncher.launch(
                        strategy.getPermissions( /* context= */
                            context,

                            fragment.subject
                        ).toTypedArray()
                    )
                }
                is SinglePermissionStrategy -> {
                    fragment.permissionLauncher.launch(
                        strategy.getPermission( /* context= */
                            context,
                            fragment.subject
                        )
                    )
                }
                is SettingsIntentStrategy -> {
                    val intent = strategy.createSettingsIntent(
                        context,
                        fragment.subject
                    )
                    // A null intent means nothing is left to grant, so this finishes as granted
                    // without launching, matching the pre-check.
                    if (intent == null) {
                        fragment.finishGranted(context)
                    } else {
                        fragment.settingsLauncher.launch(intent)
                    }
                }
            }
        }
    }
}
