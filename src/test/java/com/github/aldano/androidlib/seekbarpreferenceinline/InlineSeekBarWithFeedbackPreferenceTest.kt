/*
 * Builds the inline seek-bar preference from an attribute set naming minimum 10, maximum 90 and a
 * recording persistence strategy, binds it to its inflated layout, and checks two things: the
 * value the strategy's observe call pushes in shows on the bar without being persisted, and a
 * user-driven progress change is persisted once, shifted by the minimum.
 */
package com.github.aldano.androidlib.seekbarpreferenceinline

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.preference.PreferenceViewHolder
import com.github.aldano.androidlib.seekbar.SeekBarWithFeedback
import com.github.aldano.screenfilter.app.android.R
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InlineSeekBarWithFeedbackPreferenceTest {
    /**
     * The strategy is named only by class in the attributes, so the test never holds the instance
     * the preference uses; what it records goes to the shared companion list.
     */
    class RecordingStrategy : InlineSeekBarWithFeedbackPreference.PersistenceStrategy {
        override fun persist(context: Context, newValue: Int) {
            persisted += newValue
        }

        override suspend fun observe(context: Context, updateUi: (Int) -> Unit) {
            updateUi(40)
            // Keeps observe suspended like a live subscription until the caller cancels its
            // coroutine.
            awaitCancellation()
        }

        companion object {
            val persisted = mutableListOf<Int>()
        }
    }

    @Test
    fun theBarShowsTheStoredValueAndOnlyUserDragsArePersisted() {
        // The list lives in a companion object and outlives each test, so it is emptied before
        // anything can record.
        RecordingStrategy.persisted.clear()
        val context: Context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.min, "10")
            .addAttribute(android.R.attr.max, "90")
            .addAttribute(R.attr.persistenceStrategy, RecordingStrategy::class.java.name)
            .build()
        val preference = InlineSeekBarWithFeedbackPreference(context, attrs)
        val view = LayoutInflater.from(context).inflate(preference.layoutResource, null)
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view))
        // Idles the main looper so the work that binding posts, including the observe call, runs
        // before the assertions read the view.
        shadowOf(Looper.getMainLooper()).idle()

        val feedback = view.findViewById<SeekBarWithFeedback>(R.id.seek_bar_with_feedback)!!
        assertEquals(40, feedback.progress)
        assertEquals(emptyList<Int>(), RecordingStrategy.persisted)

        val seekBar = feedback.getChildAt(0) as SeekBar
        // fromUser is true, so this counts as a drag; the inner SeekBar counts from zero, so raw
        // progress 50 with min 10 is stored as 60.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 50, true)
        assertEquals(listOf(60), RecordingStrategy.persisted)
    }
}
