/*
 * Builds a deferred database write that stores a new screen filter color once a transaction runs
 * the returned operation.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction as e_2
import app.activeinstance.ScreenFilterColor
import app.di2.AppServiceLocator as ServiceLocator

data class SetColorDatabaseCommand(
    private val newColor: ScreenFilterColor,
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:ServiceLocator):suspend e_2.()->Unit
    {
        val repo = serviceLocator.getColorRepo()
        // The repo is looked up when the operation is built; each run writes newColor under the
        // Unit key in the receiver transaction.
        return {repo.applyDistinctValue(this,Unit,newColor)}
    }
}
