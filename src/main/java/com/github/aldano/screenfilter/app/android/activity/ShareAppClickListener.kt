/*
 * Starts the system share chooser with a plain-text message whose subject is the app title string
 * and whose body is the Play Store listing link.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.core.app.ShareCompat
import androidx.preference.Preference
import com.github.aldano.androidlib.core.getStringCompat
import com.github.aldano.screenfilter.app.android.Links
import com.github.aldano.screenfilter.app.android.R

internal class ShareAppClickListener(
    private val created: MainPreferencesFragment.Created
    ):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        // The fragment must be attached to an activity; activity!! throws otherwise.
        val activity = created.fragment.activity!!
        ShareCompat.IntentBuilder.from(activity)
            .setType("text/plain")
            .setSubject(created.context.getStringCompat(R.string.app__title))
            .setText(Links.playStoreListing(created.context))
            .startChooser()
        return true
    }
}
