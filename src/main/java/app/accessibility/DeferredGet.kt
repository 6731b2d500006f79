package app.accessibility

import kotlinx.coroutines.Deferred

/**
 * The value, once it is there: [Deferred.await] under the name the service's modules call.
 */
internal suspend fun <T> Deferred<T>.get():T = await()
