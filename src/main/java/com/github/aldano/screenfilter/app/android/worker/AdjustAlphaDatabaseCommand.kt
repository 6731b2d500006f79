/*
 * Builds one transactional block that turns the filter on as if by the user, then shifts the
 * stored alpha by delta and saves it.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.activeinstance.ScreenFilterAlpha
import app.activeinstance.insertOrUpdateUnit
import app.activeinstance.selectUnit
import app.db.Transaction
import app.di2.AppServiceLocator

internal data class AdjustAlphaDatabaseCommand(
    private val delta:Int
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator):suspend Transaction.() -> Unit {
        val filterRepository = serviceLocator.getFilterRepository()
        val application = serviceLocator.getApplication()
        val turnOnFilterCommand = ToggleServiceDatabaseCommand(ToggleServiceDatabaseCommand.ToggleMode.OnByUser)
        // The toggle's block is prepared ahead of time and then runs inside the same transaction
        // as the alpha change.
        val turnOnFilterOperation = turnOnFilterCommand.getAtomicOperation(serviceLocator)
        return {
            // This runs first, so the filter is switched on before its alpha is rewritten.
            turnOnFilterOperation()
            // The new alpha is the current alpha plus delta, so 100 with a delta of -10 gives 90.
            // It is turned into a ScreenFilterAlpha using the app resources.
            filterRepository.selectUnit()
                .let {it.getAlpha()+delta}
                .let {alpha ->
                    ScreenFilterAlpha.fromResources(application.resources,alpha)
                        .let {filterRepository.insertOrUpdateUnit(this,it)}
                }
        }
    }
}
