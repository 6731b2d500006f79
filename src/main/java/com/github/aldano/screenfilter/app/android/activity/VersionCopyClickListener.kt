/*
 * Copies the version preference's summary to the clipboard when clicked and confirms with a long
 * toast showing the copied text.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.content.ClipData
import android.widget.Toast
import androidx.preference.Preference
import com.github.aldano.androidlib.core.getClipboardManager
import com.github.aldano.androidlib.core.getStringCompat
import com.github.aldano.screenfilter.app.android.R

internal class VersionCopyClickListener(
    private val created: MainPreferencesFragment.Created,
    private val versionPref: Preference
    ):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        val clipboardManager = created.context.getClipboardManager()
        val clipLabel = created.context.getStringCompat(R.string.pref__version__clipboard_label)
        // The summary goes through toString, so a null summary is copied as the text null.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(clipLabel,versionPref.summary.toString()))
        // The toast message resource is formatted with the same summary text.
        Toast.makeText(created.context,created.context.getStringCompat(R.string.pref__version__copied_to_clipboard,
            versionPref.summary.toString()),Toast.LENGTH_LONG).show()
        return true
    }
}
