/*
 * Checks the settings screen as launched, and the rows that hand off to other apps or the
 * clipboard. Each test owns one activity built with the test instance; settle idles the main
 * looper in twenty short rounds so posted work and background work that posts back can finish, and
 * click follows every row click with it. The launch test resolves the launcher activity, runs the
 * services its start queued, prints every visible row and draws the window to a PNG, while the
 * other tests read the intents Robolectric records, the clipboard or the latest toast.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.robolectric.annotation.GraphicsMode
import com.github.aldano.screenfilter.app.android.BuildConfig
import com.github.aldano.screenfilter.app.android.Links
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The launcher screen as the app starts it, and its rows that leave the app.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest
{
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    // A fixed wait rather than a condition: 20 rounds with 20 ms sleeps, about 400 ms plus the
    // looper idles.
    private fun settle() = repeat(20) {ShadowLooper.idleMainLooper(); Thread.sleep(20)}

    // Looked up on each use, with single() failing unless exactly one preference fragment is
    // attached.
    private val fragment get() = activity.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()

    private fun click(key:String) = fragment.findPreference<Preference>(key)!!.performClick().also {settle()}

    /** Runs the services the app started, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun runStartedServices()
    {
        // Drains the started-service queue: each intent is popped, its class loaded by name,
        // created and given one start command, and settle lets whatever it starts join the queue
        // before the next pop.
        while (true)
        {
            val intent = shadowOf(activity.application).nextStartedService ?: return
            // The unchecked cast is needed because the class comes from a name; a null component
            // fails on the !!.
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<android.app.Service>,intent).create().startCommand(0,1)
            settle()
        }
    }

    // Pops the most recent recorded activity intent, so each call sees a new one.
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    /**
     * The README's start: the launcher activity the manifest names, after the Application. Prints
     * each row and writes a picture of the screen to the file named by `-Dscreen.png` (default
     * target/settings-screen.png).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAppStartsOnTheSettingsScreenWithItsRows()
    {
        // The launcher entry of this package as the manifest declares it; the !! fails the test if
        // there is none.
        val launcher = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        // A second instance from the launcher intent; the cast fails unless the launcher names
        // SettingsActivity or a subclass.
        val started = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<SettingsActivity>,launcher).setup().get()
        settle()
        runStartedServices()
        val screen = started.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single().preferenceScreen
        // Visible children in order, each followed by its own visible descendants when it is a
        // group; a hidden group drops its whole subtree.
        fun rows(group:PreferenceGroup):List<Preference> = (0 until group.preferenceCount).map {group.getPreference(it)}
            .filter {it.isVisible}.flatMap {listOf(it)+((it as? PreferenceGroup)?.let(::rows) ?: emptyList())}
        for (row in rows(screen))
        {
            val checked = (row as? TwoStatePreference)?.isChecked?.let {" | checked=$it"} ?: ""
            // Groups print flush and other rows indented two spaces; a row without a title prints
            // its class name.
            println("${if (row is PreferenceGroup) "" else "  "}${row.title ?: row.javaClass.simpleName} | ${row.summary ?: ""}$checked | enabled=${row.isEnabled}")
        }
        val view = started.window.decorView
        // The NATIVE graphics mode is what lets draw fill real pixels; createBitmap throws if the
        // decor view has zero width or height.
        val picture = Bitmap.createBitmap(view.width,view.height,Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        // The -Dscreen.png system property overrides the output path.
        val file = File(System.getProperty("screen.png") ?: "target/settings-screen.png")
        // PNG is lossless, so the quality argument 100 does not change the output.
        file.outputStream().use {picture.compress(Bitmap.CompressFormat.PNG,100,it)}
        println("screen written to ${file.absolutePath}")

        assertTrue(screen.findPreference<Preference>("pref__service_enabled")!!.isEnabled)
        // The version row's title is the version name followed by the git hash in parentheses.
        assertEquals("${BuildConfig.VERSION_NAME} (${BuildConfig.GIT_HASH})",screen.findPreference<Preference>("pref__version")!!.title)
    }

    @Test
    fun eachLinkRowStartsAViewIntentForItsOwnAddress()
    {
        settle()
        val rows = mapOf(
            "pref__play_store" to Links.playStoreListing(activity),
            "pref__support" to Links.support(activity),
            "pref__privacy_policy" to Links.privacyPolicy(activity),
            "pref__terms" to Links.terms(activity),
            "pref__license" to Links.license(activity),
            "pref__source" to Links.source(activity))
        for ((key,link) in rows)
        {
            click(key)
            // nextStarted pops, so each loop pass reads only the intent its own click produced.
            val started = nextStarted()
            assertEquals(Intent.ACTION_VIEW,started.action)
            assertEquals(Uri.parse(link),started.data)
        }
        // The six addresses must also be distinct, so two rows cannot share one link.
        assertEquals(rows.size,rows.values.toSet().size)
    }

    @Test
    fun withNothingToOpenALinkTheDialogShowsItAndCopiesIt()
    {
        settle()
        // With activity checks on, starting an intent that nothing resolves fails, which sends the
        // row to its fallback dialog.
        shadowOf(activity.application).checkActivities(true)
        click("pref__support")
        // The dialog fragment is a child of the preference fragment; single() fails unless exactly
        // one is shown.
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireDialog()
        assertEquals(Links.support(activity),dialog.findViewById<TextView>(R.id.cannot_open_link_text)!!.text.toString())
        dialog.findViewById<Button>(R.id.cannot_open_link_copy)!!.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(Links.support(activity),clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun shareAndContactStartChoosers()
    {
        settle()
        click("pref__share")
        @Suppress("DEPRECATION")
        val shared = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Links.playStoreListing(activity),shared.getStringExtra(Intent.EXTRA_TEXT))

        click("pref__feedback")
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER,chooser.action)
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO,email.action)
        // The recipient list must hold exactly the one configured address.
        assertEquals(listOf(activity.getString(R.string.config_feedback_contact_email_address)),email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(activity.getString(R.string.config_feedback_contact_email_subject_head),email.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body only has to begin with the template text; more may follow it.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.getString(R.string.pref__feedback__email__body_text)))
    }

    @Test
    fun theVersionRowCopiesTheVersion()
    {
        settle()
        click("pref__version")
        val version = "${BuildConfig.VERSION_NAME} (${BuildConfig.GIT_HASH})"
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(version,clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The toast is the copied-to-clipboard string formatted with the same version text.
        assertEquals(activity.getString(R.string.pref__version__copied_to_clipboard,version),ShadowToast.getTextOfLatestToast())
    }
}
