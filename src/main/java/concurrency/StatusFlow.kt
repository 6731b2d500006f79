package concurrency

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The values of this state, as a flow that starts with the current one.
 */
fun <T> StateFlow<T>.toFlow():Flow<T> = this
