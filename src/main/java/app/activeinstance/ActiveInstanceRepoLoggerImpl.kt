/*
 * Wraps another active-instance repository and logs each call before or after passing it on
 * unchanged. Writes log at info level and reads at debug level.
 */
package app.activeinstance

import app.db.Transaction as DbTransaction
import app.db.entity.ActiveInstanceEntity
import app.logging.Logger
import app.logging.LoggerFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class ActiveInstanceRepoLoggerImpl(
	private val delegate: ActiveInstanceRepo,
	loggerFactory: LoggerFactory,
) : ActiveInstanceRepo {

	/**
	 * The logger is created on first use, so building this wrapper never touches the logger
	 * factory.
	 */
	private val logger: Logger by lazy { loggerFactory.createLogger("ActiveInstanceRepoLoggerImpl") }

	override suspend fun insertOrUpdate(
		scope: DbTransaction,
		classKey: ActiveInstanceRepo.ClassKey,
		processInfo: ActiveInstanceRepo.ProcessInfo,
		processValue: ActiveProcessDao.ProcessValues,
	) {
		logger.info { "insertOrUpdate($classKey,$processInfo,$processValue)" }
		delegate.insertOrUpdate(scope, classKey, processInfo, processValue)
	}

	override suspend fun delete(
		scope: DbTransaction,
		classKey: ActiveInstanceRepo.ClassKey,
		processInfo: ActiveInstanceRepo.ProcessInfo,
		processValue: ActiveProcessDao.ProcessValues,
	) {
		logger.info { "delete($classKey,$processInfo,$processValue)" }
		delegate.delete(scope, classKey, processInfo, processValue)
	}

	override fun watch(classId: ActiveInstanceRepo.ClassKey): Flow<Set<ActiveInstanceEntity>> {
		logger.debug { "watch($classId)" }
		// Each set the delegate's flow emits is logged when it passes downstream, not when watch
		// is called.
		return delegate.watch(classId).onEach { logger.debug { "onEach($it)" } }
	}

	/**
	 * The result is logged only after the delegate returns, so a failing select leaves no log
	 * line.
	 */
	override suspend fun select(classKey: ActiveInstanceRepo.ClassKey): Set<ActiveInstanceEntity> =
		delegate.select(classKey).also { logger.debug { "select($classKey) = $it" } }
}
