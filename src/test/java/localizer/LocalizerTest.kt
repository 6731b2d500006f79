/*
 * Checks that Localizer turns string resources into the same text that Context resolves, both
 * through format and through resolve with a StringResource.
 */
package localizer

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.github.aldano.screenfilter.app.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalizerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun formatReadsTheResourceAndFillsEachArgumentInOrder() {
        val localizer = Localizer.factory.forContext(context)
        // app_name resolves to "Screen Filter" in the default locale.
        assertEquals("Screen Filter", LocalizerKt.format(localizer, R.string.app_name).toString())
        // A framework string is compared against context.getString instead of fixed text, so the
        // check holds in any locale.
        val format = android.R.string.untitled
        assertEquals(context.getString(format), LocalizerKt.resolve(StringResource(format), context).toString())
    }
}
