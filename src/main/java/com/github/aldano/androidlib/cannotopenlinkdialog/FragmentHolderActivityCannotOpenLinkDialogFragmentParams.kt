/*
 * Runs the cannot-open-link flow inside a FragmentHolderActivity: attachFragment tries the link
 * and, on failure, adds the dialog to the activity's transaction, publishing the result on
 * fragmentFlow. whileResumed waits for that result and finishes the task once the dialog has come
 * and gone, or at once when the link opened directly. Subclasses supply link, label and error
 * handler.
 */
package com.github.aldano.androidlib.cannotopenlinkdialog

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.android.ext.fragmentBackStackFlow
import app.resid.ErrorConsumer
import app.ui.scope.componentScopeOf
import com.github.aldano.androidlib.core.intenthandleractivity.FragmentHolderActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class FragmentHolderActivityCannotOpenLinkDialogFragmentParams:FragmentHolderActivity.Params
{
    // Replays the last emitted fragment, so it reaches a collector that starts waiting in first()
    // after the emit as well.
    private val fragmentFlow = MutableSharedFlow<Fragment?>(replay = 1)

    override suspend fun whileResumed(context:FragmentHolderActivity)
    {
        // Suspends until attachFragment emits; null means no dialog was shown.
        val fragment = fragmentFlow.first()
        val fragmentManager = context.supportFragmentManager
        if (fragment != null)
        {
            // Waits for the dialog to appear in the fragment list, re-checking on each value of
            // fragmentBackStackFlow, so the removal check below cannot pass before the commit
            // lands.
            fragmentManager.fragmentBackStackFlow()
                .map {fragmentManager.fragments.contains(fragment)}
                .first {it}
        }
        if (fragment != null)
        {
            fragmentManager.fragmentBackStackFlow()
                .map {!fragmentManager.fragments.contains(fragment)}
                .first {it}
        }
        context.finishAndRemoveTask()
    }

    override fun FragmentTransaction.attachFragment(context:FragmentHolderActivity)
    {
        val fragment = CannotOpenLinkDialogFragment.launchInFragmentTransaction(
            context = context.componentScopeOf(),
            fragmentTransaction = this,
            link = getLink(context),
            title = null,
            linkLabel = getLinkLabel(context),
            exceptionHandler = getExceptionHandler(context))
        // emit is a suspend call, so it runs in a coroutine tied to the activity's lifecycle.
        context.lifecycleScope.launch {
            fragmentFlow.emit(fragment)
        }
    }

    abstract fun getLink(context:Context):String
    abstract fun getLinkLabel(context:Context):String?
    abstract fun getExceptionHandler(context:Context):ErrorConsumer
}
