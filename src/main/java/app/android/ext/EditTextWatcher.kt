/*
 * Forwards edits into a callbackFlow producer. Only afterTextChanged sends, passing the live
 * Editable, while the other two callbacks do nothing, so each completed change produces one
 * emission.
 */
package app.android.ext

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class EditTextWatcher(
    private val producer: ProducerScope<Editable>
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable) {
        producer.trySendBlocking(s)
    }
}
