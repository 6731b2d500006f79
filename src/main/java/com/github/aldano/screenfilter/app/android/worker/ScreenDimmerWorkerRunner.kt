/*
 * Runs one background work request by branching on its params type: a recompute request awaits an
 * asynchronously obtained service-bindings object and calls refresh on it, while a database
 * command becomes an atomic operation run inside a single transaction. Logger, application and
 * transaction factory are resolved from the service locator on first use. The populate-if-needed
 * operation is launched through SessionTimeKeeper when the runner is built, and every database
 * command awaits that same result.
 */
package com.github.aldano.screenfilter.app.android.worker

import concurrency.SessionTimeKeeper
import app.di2.AppServiceLocator
import app.di2.LazyInjection

class ScreenDimmerWorkerRunner(
    private val serviceLocator: AppServiceLocator,
)
{
    private val logger by LazyInjection.inject(serviceLocator) { getLoggerFactory().createLogger("ScreenDimmerWorker") }

    private val application by LazyInjection.inject(serviceLocator) { getApplication() }

    private val transactionFactory by LazyInjection.inject(serviceLocator) { getTransactionFactory() }

    private val serviceRepository by LazyInjection.injectAsync(application) { it.getServiceBindings() }

    private val populateIfNeeded = SessionTimeKeeper.launchAsync {
        PopulateIfNeededDatabaseCommand().getAtomicOperation(serviceLocator)
    }

    suspend fun doWork(params: ScreenDimmerWorkerService.Params)
    {
        logger.log { "doWork: ${params.loggedReasonString}" }
        when (params)
        {
            is RecomputeSunBasedTimes -> recomputeSunBasedTimes()
            is DatabaseCommand -> executeDatabaseCommand(params)
        }
    }

    private suspend fun recomputeSunBasedTimes()
    {
        val billing = serviceRepository.await()
        billing.refresh()
    }

    private suspend fun executeDatabaseCommand(command: DatabaseCommand)
    {
        // the populate step runs in the same transaction, ahead of the command
        val prependToTransaction = SessionTimeKeeper.await(populateIfNeeded)
        // The command's operation is built before the transaction opens, so any checks it does
        // while being built (such as permission lookups) run outside the transaction.
        val transaction = command.getAtomicOperation(serviceLocator)
        transactionFactory.transaction {
            // Passing this makes the open transaction the receiver of the populate operation, so
            // both operations write within the same transaction.
            prependToTransaction(this)
            transaction()
        }
    }

    companion object
}
