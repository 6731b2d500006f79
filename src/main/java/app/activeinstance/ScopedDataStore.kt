package app.activeinstance

import app.coroutines.Dispatchers as CoroutineDispatchers
import h2.statusFlow
import app.coroutines.AppCoroutineScope
import app.coroutines.shareIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn

class ScopedDataStore(
    val delegate: RemainingTimeRepo,
    coroutineScope: AppCoroutineScope,
    dispatchers: CoroutineDispatchers
) : RemainingTimeRepo by delegate {
    /**
     * Built lazily on first observeState() so every collector shares one upstream collection, and
     * the latest SelvoTec is replayed to late subscribers.
     */
    val lazyFlow by lazy { buildFlow(this, dispatchers, coroutineScope) }
    override fun observeState(): Flow<SelvoTec> = lazyFlow
    override fun getStatusFlow() = context

    // Waits for the delegate's status flow, then shares it in the given scope.
    val context = statusFlow {
        delegate.getStatusFlow().await().shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 1)
    }

    companion object {
        fun buildFlow(
            store: ScopedDataStore,
            dispatchers: CoroutineDispatchers,
            coroutineScope: AppCoroutineScope
        ): SharedFlow<SelvoTec> {
            // Upstream runs on the io dispatcher. WhileSubscribed stops it once the last
            // subscriber leaves and restarts it on the next.
            return store.delegate
                .observeState()
                .flowOn(dispatchers.io)
                .shareIn(
                    scope = coroutineScope,
                    started = SharingStarted.WhileSubscribed(),
                    replay = 1
                )
        }
    }
}
