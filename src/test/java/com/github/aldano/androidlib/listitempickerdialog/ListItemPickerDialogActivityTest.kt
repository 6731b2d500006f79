/*
 * Checks that ListItemPickerDialogActivity, launched through its result contract with two items,
 * returns the tapped item and finishes. The contract builds the launch intent from Params and
 * parses the activity's result back into the selected ListItem.
 */
package com.github.aldano.androidlib.listitempickerdialog

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.aldano.screenfilter.app.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListItemPickerDialogActivityTest {
    @Test
    fun theClickedItemComesBackThroughTheContract() {
        val context: Context = RuntimeEnvironment.getApplication()
        val home = ListItemPickerDialogActivity.ListItem("Home", null, "home")
        val work = ListItemPickerDialogActivity.ListItem("Work", "Office", "work")
        // Home is also passed as the final argument, so getting work back shows the result comes
        // from the click.
        val params = ListItemPickerDialogActivity.Params("Where", null, listOf(home, work), home)
        val contract = ListItemPickerDialogActivity.ResultContractHolder().contract()
        val controller = Robolectric.buildActivity(ListItemPickerDialogActivity::class.java, contract.createIntent(context, params))
        // Themed before setup so the AppCompat views can inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.list_items)!!
        // Measured and laid out by hand at 480 by up to 800 pixels so the adapter binds view
        // holders. findViewHolderForAdapterPosition returns null for positions that are not laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Runs the work the click posted, which sets the result and finishes the activity.
        shadowOf(Looper.getMainLooper()).idle()

        // getOrThrow fails the test if the contract reports a failure instead of a selection.
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent).getOrThrow()
        assertEquals(work, result.selected)
        assertEquals(true, activity.isFinishing)
    }
}
