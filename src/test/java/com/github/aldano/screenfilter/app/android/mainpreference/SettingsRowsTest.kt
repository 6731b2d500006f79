/*
 * Exercises each row of the settings screen with the accessibility service connected, checking the
 * round trip from row to database command to stored value and back. Each test first waits in ready
 * for the first-start migration to turn the dimmer on, then drives a row, waits through
 * assertStored until the database holds the expected value, and after controller.recreate waits
 * for the rebuilt rows to show the same values. All helpers share the one activity controller
 * built with the test instance and read the database on the IO dispatcher.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import com.github.aldano.screenfilter.app.android.testing.connectAppService
import com.github.aldano.screenfilter.app.android.testing.awaitUntil
import com.github.aldano.screenfilter.app.android.testing.afterCommands
import com.github.aldano.screenfilter.app.android.testing.takeIfBound
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.activeinstance.NotificationShortcutKeys.NotificationShortcutKey
import app.activeinstance.ShakeDimmerKeys.ShakeDimmerKey
import app.colorpicker.HueSliderView
import app.db.entity.ShakeDimmerLevel
import app.di2.AppServiceLocator
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.activity.SettingsActivity
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.worker.SetRemainingTimeDatabaseCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The settings screen's rows, with the accessibility service on: each changes the database through
 * its command, shows the stored value, and keeps it when the activity is recreated.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest
{
    private val app = RuntimeEnvironment.getApplication()

    // The service is connected before the activity is set up, so the screen starts with it bound;
    // JUnit builds a new test instance per test, so each test gets a fresh pair.
    private val controller = run {
        connectAppService()
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
    }

    // Blocks the test thread until the read, run on the IO dispatcher against the service locator,
    // returns.
    private fun <T> database(read:suspend AppServiceLocator.()->T) = runBlocking(Dispatchers.IO) {app.serviceLocator().read()}

    // Retries through afterCommands until the read equals expected, so commands still in flight
    // can finish first.
    private fun <T> assertStored(expected:T,read:suspend AppServiceLocator.()->T) = afterCommands {database(read).takeIf {it == expected}}

    // The fragment is looked up on every call because recreate replaces the activity and its
    // fragment; the !! fails the test on an unknown key.
    private fun <T:Preference> row(key:String) = controller.get().supportFragmentManager.fragments
        .filterIsInstance<PreferenceFragmentCompat>().single().findPreference<T>(key)!!

    private fun rowView(key:String):View
    {
        val list = controller.get().supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single().listView
        // RecyclerView reuses its children, so the child is matched by adapter position against
        // the key's preference position; only laid-out children are searched, and the call waits
        // until the row is among them.
        return awaitUntil {(0 until list.childCount).map {list.getChildAt(it)}.firstOrNull {list.getChildAdapterPosition(it) == (list.adapter as androidx.preference.PreferenceGroupAdapter).getPreferenceAdapterPosition(key)}}
    }

    // Depth-first: returns the view itself if it is of the type, else the first match among its
    // descendants, and null for a non-matching view that is not a group.
    private fun <V:View> View.find(type:Class<V>):V? = if (type.isInstance(this)) type.cast(this) else
        (this as? ViewGroup)?.let {group -> (0 until group.childCount).firstNotNullOfOrNull {group.getChildAt(it).find(type)}}

    /** Once the first start's migration is stored: it turns the dimmer on, the older app's default. */
    private fun ready() = afterCommands {row<TwoStatePreference>("pref__service_enabled").takeIf {it.isChecked && it.isEnabled}}

    @Test
    fun theSwitchAndTheCheckBoxesChangeTheDatabaseAndKeepTheirValue()
    {
        val switch = ready()
        switch.performClick()
        // The switch click goes through its command, so the stored isEnabled turns false before
        // the row is checked.
        assertStored(false) {screenFilterRepo.readValue(Unit).isEnabled}
        // The row reflects the stored value only after the database change comes back to it.
        awaitUntil {switch.takeIf {!it.isChecked}}

        val boxes = mapOf(
            "pref__hide_shake_to_restore_hint" to LegacyBooleanKey.HideShakeHint,
            "pref__turn_on_service_when_screen_brightness_is_low" to LegacyBooleanKey.TurnOnDimmerOnLowSystemBrightness,
            "pref__disable_after_device_restart" to LegacyBooleanKey.DisableAfterDeviceRestart,
            "pref__hide_notification_when_service_is_off" to LegacyBooleanKey.HideNotificationWhenOff)
        // Records each box's starting state so the test holds whatever the defaults are; every box
        // is expected to end up the opposite.
        val before = boxes.mapValues {(key,_) -> row<CheckBoxPreference>(key).isChecked}
        for ((key,setting) in boxes)
        {
            // takeIfBound waits until the screen has bound the row, so the click reaches a live
            // preference.
            afterCommands {row<CheckBoxPreference>(key).takeIfBound()}.performClick()
            assertStored(!before.getValue(key)) {booleanRepository.observe(setting).first()}
            awaitUntil {row<CheckBoxPreference>(key).takeIf {it.isChecked != before.getValue(key)}}
        }

        // Recreate destroys and rebuilds the activity, so the rows must read their values back
        // from the database.
        controller.recreate()
        awaitUntil {row<TwoStatePreference>("pref__service_enabled").takeIf {!it.isChecked}}
        for (key in boxes.keys) awaitUntil {row<CheckBoxPreference>(key).takeIf {it.isChecked != before.getValue(key)}}
    }

    @Test
    fun theSwitchSummaryFollowsTheFreeTimeLeft()
    {
        val switch = ready()
        // 90 minutes, which the summary should show as starting at the hour part, "1h".
        database {screenDimmerWorker.doWork(SetRemainingTimeDatabaseCommand(java.time.Duration.ofMinutes(90)))}
        // startsWith lets the summary carry more text after the formatted hour part.
        awaitUntil {switch.summary?.takeIf {it.startsWith(app.getString(R.string.pref__service_enabled__remaining_time,"1h"))}}
    }

    @Test
    fun theSliderTheColourAndTheListsChangeTheDatabaseAndKeepTheirValue()
    {
        ready()
        val seekBar = rowView("pref__alpha").find(SeekBar::class.java)!!
        // fromUser true marks a user drag, which is what gets persisted; progress 30 is expected
        // back as alpha 30.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar,30,true)
        assertStored(30) {(filterRepository.readValue(Unit) as app.activeinstance.ScreenFilterAlpha).alpha}

        val slider = rowView("pref__color").find(HueSliderView::class.java)!!
        // A single ACTION_DOWN at the slider's centre, event time 0 and no meta state, picks a
        // hue; only its not being black is checked, since the exact colour is not pinned down.
        slider.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,slider.width/2f,slider.height/2f,0))
        assertStored(true) {colorRepo.readValue(Unit).color != android.graphics.Color.BLACK}

        // Feeds "3" to the change listener as if chosen in the list, the persisted form the Value
        // is parsed from.
        row<ListPreference>("pref__notification_shortcut").callChangeListener("3")
        assertStored(NotificationShortcutPersister.Value.fromPersistedValue(3)) {notificationShortcutRepository.readValue(NotificationShortcutKey.Singleton)}

        val shake = row<ListPreference>("pref__shake_to_dim")
        // The last entry value is paired with the last ShakeDimmerLevel, so both lists must end at
        // the same level.
        shake.callChangeListener(shake.entryValues.last().toString())
        assertStored(ShakeDimmerLevel.entries.last()) {shakeThresholdRepository.readValue(ShakeDimmerKey.ShakeToEnableDimmer)}

        controller.recreate()
        // rowView already waits for the row; the outer wait covers the progress being restored.
        awaitUntil {rowView("pref__alpha").find(SeekBar::class.java)!!.takeIf {it.progress == 30}}
        awaitUntil {row<ListPreference>("pref__notification_shortcut").takeIf {it.value == "3"}}
        awaitUntil {row<ListPreference>("pref__shake_to_dim").takeIf {it.value == shake.entryValues.last().toString()}}
    }
}
