/*
 * Defers a cleanup action per request. Each enqueue puts the request on an unlimited channel and
 * launches a job that waits for the timeout, then takes one request from the channel in its
 * finally block and passes it to cleanUp. Assigning the new job cancels the previous one, so an
 * earlier job's finally runs at once and drains the oldest request. Only the newest request waits
 * the full timeout.
 */
package app.service

import channels.ChannelAttempt
import channels.attemptReceive
import channels.attemptSend
import app.delegates.closedUponDereference
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.logging.Logger
import app.logging.LoggerFactory
import app.scope.CreatedScope as AppScope
import kotlin.time.Duration

class DelayedStopper<T>(
    private val loggerFactory: LoggerFactory,
    private val timeout: Duration,
    private val cleanUp: (T) -> Unit
) {
    private val logger: Logger by lazy { loggerFactory.newLogger("DelayedStopSelf") }
    /**
     * With unlimited capacity, sends should never be dropped, so a call to the undelivered-element
     * handler is treated as a broken state.
     */
    private val channel = Channel<T>(Channel.UNLIMITED, BufferOverflow.SUSPEND) {
        throw IllegalStateException("onUndeliveredElement for unlimited channel capacity?")
    }
    // the previous job is cancelled whenever a new one replaces it
    private var stopSelfJob: Job? by closedUponDereference(null) { cancel() }

    fun enqueue(req: T, coroutineScope: AppScope) {
        logger.debug { "got new $req" }
        channel.attemptSend(req).also {
            when (it) {
                is ChannelAttempt.Closed -> throw IllegalStateException("send failed because channel closed?")
                is ChannelAttempt.Success -> Unit
                is ChannelAttempt.Failed -> throw IllegalStateException("send failed because channel full?")
            }
        }
        // This is set inside the job so that enqueue can wait until the body is running. A job
        // cancelled before it starts never enters try, so its finally block, and the drain, would
        // be skipped.
        val gate = MutableStateFlow(false)
        val job = coroutineScope.launch {
            try {
                logger.debug { "got new $req; delaying for $timeout" }
                gate.value = true
                delay(timeout)
            } finally {
                logger.debug { "finally...." }
                drainChannel()
            }
        }
        // block until the launched job has started
        runBlocking {
            // This completes at the first true value; GatedFlow drops false, so the initial false
            // is ignored.
            gate.watch()
        }
        // Replacing the job cancels the previous one, whose finally then drains one request early.
        stopSelfJob = job
    }

    private suspend fun Flow<Boolean>.watch(): Boolean =
        GatedFlow(this).first()

    private class GatedFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(GatedCollector(collector))
        }

        private class GatedCollector(private val sink: FlowCollector<Boolean>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (value) {
                    sink.emit(value)
                }
            }
        }
    }

    private fun drainChannel() {
        // This takes at most one request without suspending, which matches the one request each
        // enqueue added.
        val maybeRequest = when (val attempt = channel.attemptReceive()) {
            is ChannelAttempt.Success -> attempt.value
            is ChannelAttempt.Closed -> {
                logger.error("who closed the channel!?")
                null
            }
            is ChannelAttempt.Failed -> {
                logger.warn { "channel was empty..." }
                null
            }
        }
        logger.debug { "cleaning up: $maybeRequest" }
        // Nothing is cleaned up when the channel was empty or closed.
        maybeRequest?.let { cleanUp(it) }
    }
}
