/*
 * On click, emails the developer through the context's emailTheDeveloper extension with the
 * feedback body text resource, then returns true to consume the click.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.emailTheDeveloper

internal class FeedbackClickListener(
    private val created: MainPreferencesFragment.Created,
    ):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        created.context.emailTheDeveloper(R.string.pref__feedback__email__body_text)
        return true
    }
}
