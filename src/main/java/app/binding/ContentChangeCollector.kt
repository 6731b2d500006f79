/*
 * Computes one value from onChange using the change flag and sends it to the producer, suspending
 * until the channel accepts it.
 */
package app.binding

import kotlinx.coroutines.channels.ProducerScope

class ContentChangeCollector(
    private val producer: ProducerScope<Any?>,
    private val onChange: suspend (Boolean) -> Any?,
    private val selfChange: Boolean,
) {
    suspend operator fun invoke() {
        producer.send(onChange(selfChange))
    }
}
