/*
 * Reads stored pro-version purchase states and interprets them against the clock and a fixed
 * two-day expiry. The single-shot getter and the watched flow both use computeState. When the
 * purchase was made before installation, the watched flow also waits until that purchase expires.
 * It then emits again without needing a database change.
 */
package app.activeinstance

import app.binding.Clock
import app.db.Transaction
import app.db.entity.ProVersionPurchaseStateDao
import app.db.entity.ProVersionPurchaseStateEntity
import app.db.entity.PurchaseState
import app.logging.LoggerFactory
import app.time.millisBetween
import app.time.plusDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds

class ProVersionPurchaseStateRepoImpl(
	private val proVersionPurchaseStateDao: ProVersionPurchaseStateDao,
	private val nowFactory: Clock,
	loggerFactory: LoggerFactory,
) : PurchaseStateDao {

	private val logger by lazy { loggerFactory.createLogger("ProVersionPurchaseStateRepoImpl") }

	/**
	 * transformLatest cancels a pending expiry wait whenever the stored list changes. The final
	 * distinctUntilChanged drops repeated interpretations, such as the same state recomputed after
	 * such a restart.
	 */
	override fun watchPurchaseStates(): Flow<PurchaseStateDao.Interpretation> =
		proVersionPurchaseStateDao.flowAll().distinctUntilChanged()
			.transformLatest { interpretStates(it) }.distinctUntilChanged()

	override suspend fun deleteNotPurchased(scope: Transaction) {
		proVersionPurchaseStateDao.delete(scope, ProVersionPurchaseStateEntity.Pk(PurchaseState.NotPurchased))
	}

	override suspend fun getPurchaseState() = proVersionPurchaseStateDao.getAll().computeState()

	override suspend fun updateState(
		scope: Transaction, pk: ProVersionPurchaseStateEntity.Pk, values: ProVersionPurchaseStateEntity.Values,
	) = proVersionPurchaseStateDao.upsert(scope, ProVersionPurchaseStateEntity(pk, values))

	private suspend fun FlowCollector<PurchaseStateDao.Interpretation>.interpretStates(
		list: List<ProVersionPurchaseStateEntity>,
	) {
		// This loop runs at most twice. After the wait, the recomputed state is past expiry, so
		// the loop returns.
		while (true) {
			val state = list.computeState().also { emit(it) }
			// Wait until the purchase made before installation expires, then re-evaluate.
			if (state == PurchaseStateDao.Interpretation.BoughtBeforeAppInstalled) {
				val bbai = list.firstOrNull() ?: return
				val t = bbai.values?.lastUpdated?.plusDuration(expiryDuration) ?: return
				// Adding 100 ms makes isBefore(now) true on wake-up. For example, with lastUpdated
				// at 10:00 on day 1, it sleeps until 10:00:00.100 on day 3.
				val remainingTime = t.millisBetween(nowFactory.instant) + 100.milliseconds
				logger.info { "millisUntilExpiry: $remainingTime" }
				delay(remainingTime)
			} else return
		}
	}

	/**
	 * Only the first and last entries are inspected, so the result depends on the order the DAO
	 * returns.
	 */
	private fun List<ProVersionPurchaseStateEntity>.computeState(): PurchaseStateDao.Interpretation {
		val result = let { values ->
			when {
				// No stored rows at all means the state is not yet known.
				values.isEmpty() -> PurchaseStateDao.Interpretation.Unknown

				values.first().pk.type == PurchaseState.NotPurchased ->
					PurchaseStateDao.Interpretation.NotBoughtYet

				else -> {
					val first = values.first()
					val now = nowFactory.instant
					when {
						// Reaching this branch requires the first entry's values and lastUpdated
						// to be non-null. Otherwise it throws. Expiry is checked before the last
						// entry, so an old purchase reports expired regardless of what follows.
						first.values!!.lastUpdated!!.plusDuration(expiryDuration).isBefore(now) ->
							PurchaseStateDao.Interpretation.BoughtBeforeAppInstalledButExpired

						values.last().pk.type == PurchaseState.NotPurchased ->
							PurchaseStateDao.Interpretation.BoughtAfterAppInstalled

						else -> PurchaseStateDao.Interpretation.BoughtBeforeAppInstalled
					}
				}
			}
		}
		logger.info { "interpretPurchaseStates($this) = $result" }
		return result
	}

	companion object {
		/**
		 * The expiry applies both to the expired check and to the wait in interpretStates.
		 */
		private val expiryDuration = 2.days
	}
}
