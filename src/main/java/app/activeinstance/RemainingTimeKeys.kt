/*
 * Stores the remaining-time balance as one row per key through the DAO, where Singleton is the
 * only key. Reads, watches and writes map the key to its primary key and unwrap the row's values.
 * A null value stands for a missing row.
 */
package app.activeinstance

import app.db.Transaction
import app.db.entity.RemainingTimeDaoBase
import app.db.entity.RemainingTimeEntity
import kotlinx.coroutines.flow.Flow

/**
 * The stored remaining-time balance; null while none is stored.
 */
class RemainingTimeKeys(private val dao: RemainingTimeDaoBase) : ScreenFilterRepo<RemainingTimeEntity.Values?, RemainingTimeKeys.RemainingTimeKey> {
    override suspend fun readValue(where: RemainingTimeKey): RemainingTimeEntity.Values? = dao.get(where.pk)?.values

    override suspend fun deleteValue(transaction: Transaction, where: RemainingTimeKey) {
        dao.delete(transaction, where.pk)
    }

    /**
     * Writing null deletes the row.
     */
    override suspend fun writeValue(transaction: Transaction, where: RemainingTimeKey, value: RemainingTimeEntity.Values?) {
        if (value == null) dao.delete(transaction, where.pk)
        else dao.upsert(transaction, RemainingTimeEntity(where.pk, value))
    }

    override fun watchValue(where: RemainingTimeKey): Flow<RemainingTimeEntity.Values?> = ActiveInstanceFlow(dao.flow(where.pk))

    enum class RemainingTimeKey {
        Singleton,
        ;

        // The key's name is the row's primary key, so renaming Singleton would leave the stored
        // balance under a key nothing reads.
        internal val pk get() = RemainingTimeEntity.Pk(name)
    }
}
