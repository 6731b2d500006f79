/*
 * Shows the main settings screen from a preference resource and wires it to a lazily built
 * controller and presenter. The controller gets the enable and disable trigger pickers and also
 * serves the time-picker and permission requests of child fragments. The presenter gets a helper
 * that runs coroutines only while the fragment is resumed. When the preference list's RecyclerView
 * is created, it is handed to an attacher supplied by the parent fragment or activity, which must
 * implement Host.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.DimenResourceIds
import app.di2.injectFromApp
import dialog.PreferenceDialogs
import app.android.ext.launchInLifecycle as launchRepeatOnLifecycle
import app.logging.Logger
import app.permission.disclosure.PermissionRequestFragment
import app.settings.MainPreferences
import app.timepicker.TimePickerFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Both provider interfaces are implemented by delegating to the controller, so child time-picker
 * and permission fragments can get their helpers from this fragment.
 */
class MainPreferencesFragment:
    PreferenceFragmentCompat(),
    PermissionRequestFragment.FlowProvider,
    TimePickerFragment.HostProvider
{
    // Each factory builds its own MainPreferences from the fragment, so the controller and
    // presenter do not share one instance. resolveAttacher prefers the parent fragment over the
    // activity, and the cast throws if neither is present or the owner is not a Host.
    companion object
    {
        /**
         * creates a [MainPreferenceController], given a [fragment].
         */
        private fun createController(fragment:MainPreferencesFragment) = MainPreferenceController(
            MainPreferences(fragment),
            fragment.lifecycleScope,
            fragment,
            fragment.enableHandler,
            fragment.disableHandler,
        )

        /**
         * creates a [MainPreferencesPresenter], given a [fragment].
         */
        private fun createPresenter(
            fragment:MainPreferencesFragment
        ) = MainPreferencesPresenter(
            MainPreferences(fragment),
            fragment::launchOnRepeatOnResumeLifecycle,
            fragment.lifecycleScope,
            fragment,
        )

        /**
         * resolves a [RecyclerViewAttacher], given a [fragment].
         */
        private fun resolveAttacher(fragment:MainPreferencesFragment) = ((fragment.parentFragment ?: fragment.activity) as Host).attacherFor(fragment)
    }

    /**
     * is an attacher for recycler views.
     */
    private val attacher:RecyclerViewAttacher by lazy {resolveAttacher(this)}

    /**
     * logic for presenting UI on the screen.
     */
    private val presenter:MainPreferencesPresenter by lazy {createPresenter(this)}

    /**
     * logger instance.
     */
    private val store:Logger by injectFromApp {
        // The logger comes from this injection block under the tag "MainPreferencesFragment" and
        // is used only by the resumed-lifecycle launcher below.
        this.controller.create("MainPreferencesFragment")
    }

    /**
     * logic for controlling the backend.
     */
    private val controller:MainPreferenceController by lazy {createController(this)}

    /**
     * handles the enabling operations.
     */
    private val enableHandler = EnableTriggerPicker(this)

    /**
     * handles the disabling operations.
     */
    private val disableHandler = DisableTriggerPicker(this)

    // PreferenceFragmentCompat calls this while building its view, so the lazy attacher is usually
    // first resolved here. The fragment must therefore already be attached to its parent or
    // activity.
    override fun onCreateRecyclerView(inflater:LayoutInflater,parent:ViewGroup,savedInstanceState:Bundle?):RecyclerView
    {
        // inflate view
        val result = super.onCreateRecyclerView(inflater,parent,savedInstanceState)

        // attach view to attacher
        attacher.attach(result)

        // return the view
        return result
    }

    // Reading the lazy presenter here runs createPresenter exactly once, and later reads reuse
    // that instance.
    override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View
    {
        val result:View = super.onCreateView(inflater,container,savedInstanceState)

        // only init after view has been created
        presenter

        return result
    }

    override fun onCreatePreferences(savedInstanceState:Bundle?,rootKey:String?)
    {
        addPreferencesFromResource(DimenResourceIds.mainPreferences)
    }

    override fun onDisplayPreferenceDialog(preference:Preference)
    {
        // The superclass handling is passed as a lambda so PreferenceDialogs can fall back to the
        // default dialog behaviour.
        PreferenceDialogs.display(this,preference) {
            super.onDisplayPreferenceDialog(it)
        }
    }

    override fun provideHost(subject:TimePickerFragment):TimePickerFragment.TimePickerHelper = controller.provideHost(subject)

    override fun createFlow(subject:PermissionRequestFragment):PermissionRequestFragment.PermissionFlow = controller.createFlow(subject)

    /**
     * launches a coroutine in the fragment which is repeatOnLifecycle resumed.
     */
    private fun launchOnRepeatOnResumeLifecycle(block:suspend CoroutineScope.()->Unit):Job = launchRepeatOnLifecycle(
        lifecycleState = Lifecycle.State.RESUMED,
    ) {
        // Cancellation of the launched coroutine inside block is caught and logged as CANCELLED
        // instead of being rethrown. END is logged only when block returns normally.
        try
        {
            store.log {"repeatOnLifecycle(Lifecycle.State.RESUMED) START"}
            block()
            store.log {"repeatOnLifecycle(Lifecycle.State.RESUMED) END"}
        }
        catch (ex:CancellationException)
        {
            store.log {"repeatOnLifecycle(Lifecycle.State.RESUMED) CANCELLED"}
        }
    }

    /**
     * attaches to the [RecyclerView] once it has been created.
     */
    interface RecyclerViewAttacher
    {
        fun attach(recyclerView:RecyclerView)
    }

    /**
     * host of a [MainPreferencesFragment].
     */
    interface Host
    {
        // Implemented by the parent fragment or activity, and called at most once per fragment
        // because the attacher property is lazy.
        fun attacherFor(subject:MainPreferencesFragment):RecyclerViewAttacher
    }
}
