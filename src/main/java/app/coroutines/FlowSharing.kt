package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn as shareInScope

/**
 * Shares this flow in [scope], as kotlinx.coroutines' shareIn does.
 */
fun <T> Flow<T>.shareIn(scope:CoroutineScope,started:SharingStarted,replay:Int = 0):SharedFlow<T> =
    shareInScope(scope,started,replay)
