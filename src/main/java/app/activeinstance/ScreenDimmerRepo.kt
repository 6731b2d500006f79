/*
 * Stores a boolean setting as whether a row exists under one fixed key in the DAO.
 */
package app.activeinstance

import app.db.Transaction
import app.db.entity.KeyedDaoBase
import app.db.entity.HasSuccessfullyUsedDimmerEntity

class ScreenDimmerRepo(
    private val dao: KeyedDaoBase,
) : BooleanSettingRepo {

    /**
     * Returns true whenever a row is found for the key.
     */
    override suspend fun loadAll(): Boolean = dao.find(screenDimmerKey) != null

    override suspend fun setActive(scope: Transaction, active: Boolean) {
        // Clearing uses deleteAll, which removes every row the DAO holds, not only this key.
        if (!active) dao.deleteAll(scope)
        else {
            dao.insertEntity(scope, HasSuccessfullyUsedDimmerEntity(screenDimmerKey))
            dao.deleteByKey(scope, screenDimmerKey)
        }
    }

    private companion object {
        val screenDimmerKey = HasSuccessfullyUsedDimmerEntity.HasSuccessfullyUsedDimmerKey("178")
    }
}
