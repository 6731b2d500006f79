package app.ui.scope

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The Android component some code runs for, and the [context] it reaches the system through.
 */
sealed class ComponentScope
{
    abstract val context:Context

    class ActivityScope(val activity:Activity):ComponentScope()
    {
        override val context:Context get() = activity
    }

    class ApplicationScope(val application:Application):ComponentScope()
    {
        override val context:Context get() = application
    }

    /**
     * The context is the fragment's host, so it is read only while the fragment is attached.
     */
    class FragmentScope(val fragment:Fragment):ComponentScope()
    {
        override val context:Context get() = fragment.requireContext()
    }

    class ServiceScope(val service:Service):ComponentScope()
    {
        override val context:Context get() = service
    }
}
