package app.activeinstance

import app.db.WriteTransaction
import app.db.entity.HasSuccessfullyUsedDimmerDao
import app.db.entity.HasSuccessfullyUsedDimmerEntity

class ScreenDimmerRepo(
    private val dao: HasSuccessfullyUsedDimmerDao,
) : BooleanSettingRepo {

    /**
     * True only when a row with the fixed key exists; other rows do not count.
     */
    override suspend fun loadAll(): Boolean = dao.find(screenDimmerKey) != null

    override suspend fun setActive(scope: WriteTransaction, active: Boolean) {
        // Clearing deletes every row, not only the fixed key's row.
        if (!active) dao.deleteAll(scope)
        else {
            dao.insert(scope, HasSuccessfullyUsedDimmerEntity(screenDimmerKey))
            dao.deleteByKey(scope, screenDimmerKey)
        }
    }

    private companion object {
        val screenDimmerKey = HasSuccessfullyUsedDimmerEntity.HasSuccessfullyUsedDimmerKey("178")
    }
}
