/*
 * Records which process each instance of a class runs in, and reports those records filtered to
 * processes that are listed in the active-process table. insertOrUpdate and delete build the same
 * three-part key and run their DAO calls in a transaction scope that the caller supplies. watch
 * combines the per-class instance flow with a process-id flow built once at construction. That
 * process-id flow drops to an empty set while process access is disabled, and so it hides every
 * instance. select reads both tables once.
 */
package app.activeinstance

import android.app.Application
import app.activeinstance.ActiveInstanceRepo.ClassKey
import app.activeinstance.ActiveInstanceRepo.ProcessInfo
import app.logging.LoggerFactory
import app.core.PreferencesProvider
import app.db.entity.ActiveInstanceDaoBase
import app.db.entity.ActiveInstanceEntity
import app.db.entity.ActiveInstanceEntity.ActiveInstancePk
import app.db.entity.ActiveProcessEntity
import app.db.entity.RecordDaoBase
import app.activeinstance.ActiveProcessDao.ProcessValues as ProcessRecord
import app.processaccess.ProcessAccess
import app.db.Transaction as Scope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ActiveInstanceRepoImpl(
  loggerFactory: LoggerFactory,
  private val application: Application,
  private val mutableActiveInstanceDao: ActiveInstanceDaoBase,
  private val mutableActiveProcessDao: RecordDaoBase,
) : ActiveInstanceRepo {

  private val logger by lazy { loggerFactory.createLogger("ActiveInstanceRepoImpl") }

  /**
   * distinctUntilChanged skips repeats. For example, a process table update that leaves the ids as
   * {12, 40} emits nothing, so watch does not run its intersection again.
   */
  private val processIdsFlow =
    createProcessIdsFlow()
      .distinctUntilChanged()
      .onStart { logger.log { "activeProcessIdsFlow.onStart()" } }
      .onEach { logger.log { "activeProcessIdsFlow.onEach() = $it" } }
      .onCompletion { logger.log { "activeProcessIdsFlow.onCompletion()" } }

  override suspend fun insertOrUpdate(
    scope: Scope,
    classKey: ClassKey,
    processInfo: ProcessInfo,
    process: ProcessRecord,
  ) {
    // This call gets the same scope as the save below, so both steps run in the caller's
    // transaction, with the removal first.
    mutableActiveInstanceDao.removeOtherProcessesInTransaction(
      scope,
      classKey.classId,
      process.processId,
    )

    // The key is (instanceId, classId, processId). delete must build the same key.
    val instance = ActiveInstancePk(
      processInfo.instanceId,
      classKey.classId,
      process.processId,
    )
    mutableActiveInstanceDao.saveInstanceInTransaction(
      scope,
      ActiveInstanceEntity(instance),
    )
  }

  override suspend fun delete(
    scope: Scope,
    classKey: ClassKey,
    processInfo: ProcessInfo,
    process: ProcessRecord,
  ) {
    // The key must match the one built in insertOrUpdate, or no row is deleted.
    val instance = ActiveInstancePk(
      processInfo.instanceId,
      classKey.classId,
      process.processId,
    )
    mutableActiveInstanceDao.removeInstanceInTransaction(
      scope,
      instance,
    )
  }

  /**
   * combine emits only after both flows have emitted once. After that it emits again whenever
   * either flow changes.
   */
  override fun watch(classId: ClassKey): Flow<Set<ActiveInstanceEntity>> {
    // Flow of active instances with id of any process (from database)
    val activeInstanceFlow =
      mutableActiveInstanceDao.observeByClassId(classId.classId)
        .map { (it as List<ActiveInstanceEntity>).toSet() }
        .distinctUntilChanged()
        .onStart { logger.log { "watch($classId).activeInstanceFlow.onStart()" } }
        .onEach { logger.log { "watch($classId).activeInstanceFlow.onEach() = $it" } }
        .onCompletion { logger.log { "watch($classId).activeInstanceFlow.onCompletion()" } }

    // Flow of active instances with active process ids and combine with instance ids
    return activeInstanceFlow
      .combine(processIdsFlow) { instances, processIds ->
        instances.getIntersectingInstances(processIds)
      }
      .distinctUntilChanged()
      .onEach { logger.log { "watch($classId).onEach() = $it" } }
  }

  /**
   * One-off snapshot that applies the same process-id filter as watch.
   */
  override suspend fun select(
    classKey: ClassKey,
  ): Set<ActiveInstanceEntity> {
    // Converting to a set removes duplicate entities before the filter runs.
    val activeInstances =
      (mutableActiveInstanceDao.getByClassId(classKey.classId) as List<ActiveInstanceEntity>)
        .toSet()

    logger.log { "select($classKey).activeInstances = $activeInstances" }

    val activeProcessIds = loadProcessIds()

    logger.log { "select($classKey).activeProcessIds = $activeProcessIds" }

    // An instance stays only if its processId appears in the table as read just now.
    return activeInstances
      .filter { instance -> activeProcessIds.contains(instance.pk.processId) }
      .toSet()
  }

  private fun Set<ActiveInstanceEntity>.getIntersectingInstances(
    processIds: Set<Int>,
  ): Set<ActiveInstanceEntity> {
    // watch uses this to intersect each pair of values that combine delivers.
    return filter { processIds.contains(it.pk.processId) }.toSet()
  }

  private suspend fun loadProcessIds(): Set<Int> {
    val activeProcesses = mutableActiveProcessDao.selectAll()
    // Mapping into a set collapses duplicate process ids.
    return (activeProcesses as List<ActiveProcessEntity>).mapTo(mutableSetOf()) { it.values.processId }
  }

  /**
   * collectLatest cancels the running observeAll collection whenever the enabled flag changes. A
   * new observation starts only when the flag becomes true again.
   */
  private fun createProcessIdsFlow(): Flow<Set<Int>> {
    return callbackFlow {

      // flow of process access enabled
      val processAccessEnabledFlow =
        ProcessAccess.observeEnabled(
          application = application,
          preferences = PreferencesProvider.default(),
        )

      // while process access is enabled
      processAccessEnabledFlow.collectLatest { enabled ->

        if (enabled) {
          // Each change to the process table sends the full current id set, not just the
          // difference.
          mutableActiveProcessDao.observeAll()
            .map { activeProcesses -> (activeProcesses as List<ActiveProcessEntity>).mapTo(mutableSetOf()) { it.values.processId } }
            .collect { processIds -> send(processIds) }
        } else {
          // Sending an empty set makes the combined flow in watch emit an empty result.
          send(emptySet())
        }
      }
    }
  }

  companion object
}
