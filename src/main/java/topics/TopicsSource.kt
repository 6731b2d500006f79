package topics

import android.content.Context
import kotlinx.coroutines.guava.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * A source for topics
 */
abstract class TopicsSource
{
    /**
     * Fetch topics for a request
     *
     * @param request The request
     * @return A future of the response
     */
    abstract fun fetchTopics(request: GetTopicsRequest):
        ListenableFuture<GetTopicsResponse>

    /**
     * A topics source backed by a [TopicsManager]
     *
     * @param topicsManager The topics manager
     */
    class ManagerTopicsSource(private val topicsManager: TopicsManager):
        TopicsSource()
    {
        // Bridges the suspending getTopics call to a future for callers outside coroutines. Each
        // call starts a new scope on Dispatchers.Default with no parent job.
        override fun fetchTopics(request: GetTopicsRequest):
            ListenableFuture<GetTopicsResponse> =
            CoroutineScope(Dispatchers.Default).async()
            {
                // An exception thrown here completes the future exceptionally rather than reaching
                // the caller directly.
                topicsManager.getTopics(request)
            }.asListenableFuture()
    }

    // create returns null when obtain gives no manager, so callers must handle a missing source.
    companion object
    {
        /**
         * Factory method. Creates a source of topics.
         *
         * @param context The context
         * @return The source, or null if no topics manager is available
         */
        @JvmStatic
        fun create(context: Context): TopicsSource? =
            TopicsManager.obtain(context)?.let(::ManagerTopicsSource)
    }
}
