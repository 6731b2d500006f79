/*
 * Builds a database command that records a process's name and ID through the active-process DAO,
 * as one atomic operation.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.activeinstance.ActiveProcessDao
import app.di2.AppServiceLocator

data class InsertActiveProcessDatabaseCommand(
    private val processName : ActiveProcessDao.ProcessName,
    private val processId : ActiveProcessDao.ProcessId,
): DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator):
        AtomicOperation
    {
        // The DAO is fetched once here. The returned lambda only captures it and inserts later,
        // inside the receiver scope it is run with.
        val activeProcessDao = serviceLocator.getActiveProcessDao()
        return {
            activeProcessDao.insertProcess(this,processName,processId)
        }
    }
}
