package app.activeinstance

import app.activeinstance.RemainingTimeKeys.RemainingTimeKey
import app.db.Transaction
import app.db.entity.RemainingTimeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The stored remaining-time balance as the remaining-time repository reads and writes it. The
 * balance is stored when the database is first populated; watching it waits until then.
 */
class CrudRepo(private val repo:ScreenFilterRepo<RemainingTimeEntity.Values?,RemainingTimeKey>)
{
    fun observe(key:RemainingTimeKey):Flow<RemainingTimeEntity.Values> = repo.watchValue(key).filterNotNull()

    suspend operator fun get(key:RemainingTimeKey):RemainingTimeEntity.Values = repo.readValue(key)!!

    suspend fun put(scope:Transaction,key:RemainingTimeKey,value:RemainingTimeEntity.Values) = repo.writeValue(scope,key,value)
}
