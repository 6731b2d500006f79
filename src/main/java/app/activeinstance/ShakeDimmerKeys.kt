package app.activeinstance

import app.db.Transaction
import app.db.entity.EntityKeyDao
import app.db.entity.KeyedEntity
import app.db.entity.ShakeDimmerLevel
import kotlinx.coroutines.flow.Flow

/**
 * The shake thresholds that turn the dimmer on and off; null while none is chosen.
 */
class ShakeDimmerKeys(private val dao: EntityKeyDao) : ScreenFilterRepo<ShakeDimmerLevel?, ShakeDimmerKeys.ShakeDimmerKey> {
    override suspend fun readValue(where: ShakeDimmerKey): ShakeDimmerLevel? = dao.get(where.pk)?.threshold

    override suspend fun deleteValue(transaction: Transaction, where: ShakeDimmerKey) {
        dao.delete(transaction, where.pk)
    }

    /**
     * Writing null deletes the row, since the table holds no row without a threshold.
     */
    override suspend fun writeValue(transaction: Transaction, where: ShakeDimmerKey, value: ShakeDimmerLevel?) {
        if (value == null) dao.delete(transaction, where.pk)
        else dao.upsert(transaction, KeyedEntity(where.pk, value))
    }

    override fun watchValue(where: ShakeDimmerKey): Flow<ShakeDimmerLevel?> = ScreenFilterKeys.ScreenFilterFlow(dao.flow(where.pk))

    enum class ShakeDimmerKey {
        ShakeToEnableDimmer,
        ShakeToDisableDimmer,
        ;

        internal val pk get() = KeyedEntity.KeyedEntityKey(name)
    }
}
