/*
 * Turns content-change callbacks into channel sends: each change computes a value through onChange
 * and blocks the observer's handler thread until that value has been sent.
 */
package app.binding

import android.database.ContentObserver
import android.os.Handler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.runBlocking

class ChangeObserver(
    private val producer: ProducerScope<Any?>,
    private val onChange: suspend (Boolean) -> Any?,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        runBlocking {
            ContentChangeCollector(producer, onChange, selfChange)()
        }
    }
}
