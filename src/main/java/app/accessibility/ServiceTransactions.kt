package app.accessibility

import app.db.Transaction
import app.di.ServiceLocatorHolder

/**
 * Runs blocks in a transaction on the app database, once the database is open.
 */
class ServiceTransactions(private val serviceLocatorHolder:ServiceLocatorHolder)
{
    suspend fun <R> transaction(block:suspend (Transaction) -> R):R =
        serviceLocatorHolder.getServiceLocator().transactionFactory.transaction {block(this)}
}
