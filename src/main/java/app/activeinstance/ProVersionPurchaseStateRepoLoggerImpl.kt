/*
 * Decorates another purchase-state repository with logging and otherwise forwards every call
 * unchanged. Mutations are logged at info level before they run, and reads at debug level.
 */
package app.activeinstance

import app.db.Transaction
import app.db.entity.ProVersionPurchaseStateEntity
import app.logging.LoggerFactory
import kotlinx.coroutines.flow.Flow

class ProVersionPurchaseStateRepoLoggerImpl(
	private val delegate: PurchaseStateDao,
	loggerFactory: LoggerFactory,
) : PurchaseStateDao {
	private val logger by lazy { loggerFactory.createLogger("ProVersionPurchaseStateRepoLoggerImpl") }

	override fun watchPurchaseStates(): Flow<PurchaseStateDao.Interpretation> {
		logger.debug { "watch()" }
		// Only the call to watch is logged. States emitted by the returned flow are not.
		return delegate.watchPurchaseStates()
	}

	override suspend fun deleteNotPurchased(scope: Transaction) {
		logger.info { "deleteNotPurchasedState()" }
		return delegate.deleteNotPurchased(scope)
	}

	override suspend fun getPurchaseState(): PurchaseStateDao.Interpretation {
		// The interpretation is logged after the delegate computes it.
		return delegate.getPurchaseState().also { logger.debug { "select() = $it" } }
	}

	override suspend fun updateState(
		scope: Transaction, pk: ProVersionPurchaseStateEntity.Pk, values: ProVersionPurchaseStateEntity.Values,
	) {
		logger.info { "insertOrUpdate($pk,$values)" }
		return delegate.updateState(scope, pk, values)
	}
}
