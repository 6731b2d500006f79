package com.github.aldano.screenfilter.app.android.worker

import database.Transaction
import app.di2.AppServiceLocator

internal interface DatabaseCommand:ScreenDimmerWorkerService.Params
{
    // Dependencies are resolved here, and the returned block does only the work inside the
    // transaction.
    suspend fun getAtomicOperation(serviceLocator: AppServiceLocator):suspend Transaction.() -> Unit
}
