package channels

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * The outcome of a send or receive that does not suspend.
 */
sealed interface ChannelAttempt<out T>
{
    data class Success<out T>(val value:T):ChannelAttempt<T>

    /** The channel was full (send) or empty (receive). */
    data object Failed:ChannelAttempt<Nothing>

    data class Closed(val cause:Throwable?):ChannelAttempt<Nothing>
}

fun <E> SendChannel<E>.attemptSend(element:E):ChannelAttempt<Unit> = trySend(element).toAttempt()

fun <E> ReceiveChannel<E>.attemptReceive():ChannelAttempt<E> = tryReceive().toAttempt()

private fun <T> ChannelResult<T>.toAttempt():ChannelAttempt<T> = when
{
    isSuccess -> ChannelAttempt.Success(getOrThrow())
    isClosed -> ChannelAttempt.Closed(exceptionOrNull())
    else -> ChannelAttempt.Failed
}
