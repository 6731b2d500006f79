/*
 * Checks that MaterialCheckBox's theme-color switch controls its button tint. When the switch is
 * on, the checked state is tinted with the theme's colorControlActivated; when it is off, no tint
 * list is set.
 */
package app.ui

import android.view.ContextThemeWrapper
import androidx.core.widget.CompoundButtonCompat
import com.google.android.material.color.MaterialColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaterialCheckBoxTest {
    @Test
    fun themeColorsTintTheButtonUntilSwitchedOff() {
        // A Material Components theme supplies the attribute the tint is compared with.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val box = MaterialCheckBox(context, null)
        box.setUseMaterialThemeColors(true)
        // State set for an enabled, checked box. getColorForState returns the 0 default if no
        // state in the list matches.
        val checked = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        val activated = MaterialColors.getColor(box, androidx.appcompat.R.attr.colorControlActivated)
        assertEquals(activated, CompoundButtonCompat.getButtonTintList(box)!!.getColorForState(checked, 0))

        box.setUseMaterialThemeColors(false)
        // Switching off clears the tint list entirely rather than leaving the themed colors in
        // place.
        assertNull(CompoundButtonCompat.getButtonTintList(box))
    }
}
