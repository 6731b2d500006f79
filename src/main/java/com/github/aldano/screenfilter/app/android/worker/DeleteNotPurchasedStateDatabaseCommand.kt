/*
 * Builds a database command whose operation has the purchase-state DAO delete the not-purchased
 * state.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.di2.AppServiceLocator
import app.settings.UnitSetting
import app.settings.defaultUnitSetting

data class DeleteNotPurchasedStateDatabaseCommand(
    val unit: UnitSetting = defaultUnitSetting(),
): DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator):
        AtomicOperation
    {
        val purchaseStateDao = serviceLocator.getPurchaseStateDao()
        // The DAO is looked up when the command is turned into an operation. The lambda's receiver
        // is passed along as the scope it runs in.
        return {
            purchaseStateDao.deleteNotPurchasedState(this)
        }
    }
}
