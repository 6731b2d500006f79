/*
 * Worker params that each supply a suspend block to be run with a database transaction as its
 * receiver.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction
import app.di2.AppServiceLocator

internal interface DatabaseCommand:ScreenDimmerWorkerService.Params
{
    suspend fun getAtomicOperation(serviceLocator: AppServiceLocator):suspend Transaction.() -> Unit
}
