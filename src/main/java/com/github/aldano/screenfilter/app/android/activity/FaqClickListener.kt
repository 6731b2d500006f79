/*
 * On click, passes the FAQ link from Links.faq to CannotOpenLinkActivity.tryOpenLink, titled with
 * the preference's title, and reports failures given to the callback through
 * Crashlytics.logException.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference
import com.crashlytics.android.Crashlytics
import com.github.aldano.androidlib.cannotopenlinkdialog.CannotOpenLinkActivity
import com.github.aldano.androidlib.core.context.WrappedContext
import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.screenfilter.app.android.Links

internal class FaqClickListener(
    private val created: MainPreferencesFragment.Created,
    private val faqPref: Preference
    ):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        // The cast to ForegroundContext and faqPref.title!! both throw if their assumptions fail,
        // before the link is tried.
        CannotOpenLinkActivity.tryOpenLink(
            created.context.wrap() as WrappedContext.BackgroundContext.ForegroundContext,
            Links.faq(created.context),
            title = faqPref.title!!.toString())
        {
            Crashlytics.logException(it)
        }
        return true
    }
}
