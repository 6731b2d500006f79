package com.github.aldano.androidlib.cannotopenlinkdialog

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.android.ext.stringResource
import app.ui.scope.asHost
import com.github.aldano.screenfilter.app.android.BuildConfig
import com.github.aldano.screenfilter.app.android.Links
import com.github.aldano.screenfilter.app.android.R
import common.Strings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.LinkDialogExtras

@RunWith(RobolectricTestRunner::class)
class SettingsLinksTest
{
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    private val activity = controller.get()

    private fun hostFragment():Fragment
    {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        controller.setup()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment,"host").commitNow()
        return fragment
    }

    // As the settings screen opens each link row.
    private fun open(fragment:Fragment,link:String) = CannotOpenLinkDialogFragment.show(
        fragment.asHost(),fragment.childFragmentManager,link,title = "title",extras = LinkDialogExtras())

    @Test
    fun eachLinkRowStartsAViewIntentForItsOwnAddress()
    {
        val fragment = hostFragment()
        val context = fragment.requireContext()
        val links = listOf(Links::playStoreListing,Links::support,Links::privacyPolicy,Links::terms,Links::license,Links::source)
            .map {it(context)}
        for (link in links)
        {
            assertNull(open(fragment,link))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW,started.action)
            assertEquals(Uri.parse(link),started.data)
        }
        assertEquals(links.size,links.toSet().size)
        assertEquals("https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}",links[0])
    }

    @Test
    fun withNothingToOpenTheLinkTheDialogShowsItAndCopiesItToTheClipboard()
    {
        val fragment = hostFragment()
        shadowOf(activity.application).checkActivities(true)
        val link = Links.support(activity)

        val dialog = (open(fragment,link) as DialogFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = dialog.requireDialog()
        assertEquals(link,shown.findViewById<TextView>(R.id.cannot_open_link_text)!!.text.toString())
        shown.findViewById<Button>(R.id.cannot_open_link_copy)!!.performClick()

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link,clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun sharingTheAppStartsAChooserWithTheStoreListing()
    {
        hostFragment()
        // As the settings screen's share row builds it.
        ShareCompat.IntentBuilder(activity)
            .setType("text/plain")
            .setSubject(activity.stringResource(Strings.shareSubject))
            .setText(Links.playStoreListing(activity))
            .startChooser()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER,chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Links.playStoreListing(activity),shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(activity.getString(R.string.app_name),shared.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
