/*
 * Builds a database command that stores a purchase state through the purchase-state DAO. The state
 * is the row key and a caller-given instant is its value.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.entity.ProVersionPurchaseStateEntity
import app.db.entity.PurchaseState
import app.di2.AppServiceLocator
import java.time.Instant

data class InsertPurchaseStateDatabaseCommand(
    private val proVersionPurchaseState: PurchaseState,
    private val now: Instant,
): DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator):
        AtomicOperation
    {
        val purchaseStateDao = serviceLocator.getPurchaseStateDao()
        return {
            // `now` comes from the constructor, not from the clock at run time, so the stored
            // instant is fixed when the command is created. It does not change when the operation
            // runs.
            purchaseStateDao.insertPurchaseState(
                atomicOperationScope = this,
                key = ProVersionPurchaseStateEntity.Pk(proVersionPurchaseState),
                value = ProVersionPurchaseStateEntity.Values(now),
            )
        }
    }
}
