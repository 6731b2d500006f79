/*
 * Handles clicks by opening Links.moreApps through CannotOpenLinkActivity.tryOpenLink, passing the
 * preference title, and logs exceptions from the failure lambda to Crashlytics.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference
import com.crashlytics.android.Crashlytics
import com.github.aldano.androidlib.cannotopenlinkdialog.CannotOpenLinkActivity
import com.github.aldano.androidlib.core.context.WrappedContext
import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.screenfilter.app.android.Links

internal class MoreAppsClickListener(
    private val created: MainPreferencesFragment.Created,
    private val moreAppsPref: Preference
    ):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        // The context must wrap to a ForegroundContext and moreAppsPref.title must be set; either
        // failure throws here.
        CannotOpenLinkActivity.tryOpenLink(
            created.context.wrap() as WrappedContext.BackgroundContext.ForegroundContext,
            Links.moreApps(created.context),
            title = moreAppsPref.title!!.toString())
        {
            Crashlytics.logException(it)
        }
        // Returning true marks the click handled.
        return true
    }
}
