/*
 * Checks the repository that tracks live component instances, using a Robolectric-opened database.
 * Each test calls open() first. It builds the database module and the repository, and registers
 * the test's own pid under the "main" process key so that instances tied to that pid count as
 * live. The first test follows the repository's watch flow through insert and delete. The second
 * shows that an instance stored under an unregistered pid is not reported, and that a delete
 * naming the wrong process leaves the instance in place.
 */
package app.activeinstance

import android.os.Process
import app.activeinstance.ActiveInstanceRepo.ClassKey
import app.activeinstance.ActiveInstanceRepo.ProcessInfo
import app.coroutines.AppCoroutineScope
import app.db.entity.ActiveInstanceEntity
import app.db.entity.ActiveInstanceEntity.ActiveInstancePk
import app.di2.AppDatabaseModule
import app.logging.AndroidLoggerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActiveInstanceRepoTest
{
    private val application = RuntimeEnvironment.getApplication()
    // Built from the test's real pid, which open() registers, so instances stored with these
    // values are treated as belonging to a live process.
    private val process = ActiveProcessDao.ProcessValues(Process.myPid())
    private val key = ClassKey.ScreenDimmingComponent

    private suspend fun open(): Pair<AppDatabaseModule, ActiveInstanceRepo>
    {
        // The module owns the database connection, and every test closes it at the end.
        val module = AppDatabaseModule.open(application, Dispatchers.IO)
        val repo = ActiveInstanceRepo.create(application, module.sessionDao, module.processDao,
            AppCoroutineScope.create(Dispatchers.Default), app.coroutines.Dispatchers.create(), AndroidLoggerFactory)
        // The process row must exist before any instance is inserted against it, or select and
        // watch treat that instance as belonging to a dead process.
        module.transactionFactory.transaction {
            ActiveProcessDao.create(module.processDao, AndroidLoggerFactory)
                .insertOrUpdate(this, ActiveProcessDao.ProcessKey("main"), process)
        }
        return module to repo
    }

    @Test
    fun aConnectedInstanceIsWatchedUntilItDisconnects() = runBlocking {
        val (module, repo) = open()
        val instance = ProcessInfo()
        // An unlimited channel keeps the collector's send from ever suspending, so every emission
        // is queued in order for next().
        val watched = Channel<Set<ActiveInstanceEntity>>(Channel.UNLIMITED)
        // The collector runs on Default so it can emit while the runBlocking thread waits in
        // next().
        val watcher = launch(Dispatchers.Default) { repo.watch(key).collect { watched.send(it) } }
        // The ten-second timeout turns a missing emission into a failure instead of a hung test.
        suspend fun next() = withTimeout(10_000) { watched.receive() }

        // The flow emits the current state first, and nothing has been inserted yet.
        assertEquals(emptySet<ActiveInstanceEntity>(), next())
        module.transactionFactory.transaction { repo.insertOrUpdate(this, key, instance, process) }
        // An entity's key combines the instance id, the class id and the process id.
        assertEquals(setOf(ActiveInstanceEntity(ActiveInstancePk(instance.instanceId, key.classId, process.processId))), next())
        module.transactionFactory.transaction { repo.delete(this, key, instance, process) }
        assertEquals(emptySet<ActiveInstanceEntity>(), next())
        // The collector is a child of runBlocking, so it must be cancelled or the test would never
        // return; it is cancelled before the database closes.
        watcher.cancel()
        module.database.close()
    }

    @Test
    fun anInstanceIsReportedOnlyInItsLatestActiveProcess() = runBlocking {
        val (module, repo) = open()
        val first = ProcessInfo()
        val second = ProcessInfo()
        // One past the registered pid, so this process was never registered by open().
        val deadProcess = ActiveProcessDao.ProcessValues(process.processId + 1)
        module.transactionFactory.transaction { repo.insertOrUpdate(this, key, first, deadProcess) }
        assertEquals(emptySet<ActiveInstanceEntity>(), repo.select(key))
        module.transactionFactory.transaction { repo.insertOrUpdate(this, key, second, process) }
        // The delete names the unregistered process rather than the one "second" was stored under,
        // and the next assertion shows "second" survives it.
        module.transactionFactory.transaction { repo.delete(this, key, second, deadProcess) }
        assertEquals(setOf(second.instanceId), repo.select(key).map { it.pk.instanceId }.toSet())
        // The cast to List<*> counts rows without depending on their element type; exactly one row
        // remains for the class.
        assertEquals(1, (module.sessionDao.getByClassId(key.classId) as List<*>).size)
        module.database.close()
    }
}
