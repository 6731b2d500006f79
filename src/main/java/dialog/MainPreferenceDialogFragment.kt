package dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.android.ext.newFragmentTag
import app.android.ext.readArgument
import app.android.ext.toArguments
import app.permission.disclosure.PermissionRequestFragment
import com.github.aldano.screenfilter.app.android.mainpreference.MainPreferenceDialogRequest

/**
 * Shows the dialog its arguments ask for: the permission request that the settings screen's
 * controller handles. It hands the request on to its own fragment manager and removes itself.
 */
class MainPreferenceDialogFragment:Fragment()
{
    override fun onCreate(savedInstanceState:Bundle?)
    {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val request = requireArguments().readArgument(MainPreferenceDialogRequest::class).getOrThrow()
        parentFragmentManager.commit {
            add(PermissionRequestFragment().also {it.arguments = request.toPreferenceAction().toArguments()},newFragmentTag())
            remove(this@MainPreferenceDialogFragment)
        }
    }
}
