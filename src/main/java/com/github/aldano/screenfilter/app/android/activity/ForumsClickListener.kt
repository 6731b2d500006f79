/*
 * Opens the forum link from Links.reddit when clicked, via CannotOpenLinkActivity.tryOpenLink with
 * the preference title; errors reaching the failure lambda go to Crashlytics.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference
import com.crashlytics.android.Crashlytics
import com.github.aldano.androidlib.cannotopenlinkdialog.CannotOpenLinkActivity
import com.github.aldano.androidlib.core.context.WrappedContext
import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.screenfilter.app.android.Links

internal class ForumsClickListener(
    private val created: MainPreferencesFragment.Created,
    private val forumsPref: Preference
    ):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        // Throws before opening anything if the wrapped context is not a ForegroundContext or
        // forumsPref has no title.
        CannotOpenLinkActivity.tryOpenLink(
            created.context.wrap() as WrappedContext.BackgroundContext.ForegroundContext,
            Links.reddit(created.context),
            title = forumsPref.title!!.toString())
        {
            Crashlytics.logException(it)
        }
        // Consumes the click.
        return true
    }
}
