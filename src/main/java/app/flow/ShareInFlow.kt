package app.flow

import app.logging.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

/**
 * Shares one upstream flow per key among all its collectors: the upstream of a key runs on
 * [dispatcher] in [scope] while anyone collects it, and a new collector first gets the latest
 * value.
 */
class ShareInFlow<K, V>(
    private val logger:Logger,
    private val scope:CoroutineScope,
    private val dispatcher:CoroutineDispatcher,
    private val upstream:(K) -> Flow<V>,
)
{
    private val sharedFlows = ConcurrentHashMap<K,Flow<V>>()

    fun watch(key:K):Flow<V> = sharedFlows.getOrPut(key) {
        upstream(key)
            .onStart {logger.debug {"watch($key) started"}}
            .onCompletion {logger.debug {"watch($key) stopped"}}
            .flowOn(dispatcher)
            .shareIn(scope,SharingStarted.WhileSubscribed(),replay = 1)
    }
}
