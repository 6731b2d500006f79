package app.activeinstance

import android.app.Application
import app.coroutines.AppCoroutineScope
import app.coroutines.Dispatchers
import app.db.Transaction
import app.db.entity.ActiveInstanceDaoBase
import app.db.entity.ActiveInstanceEntity
import app.db.entity.RecordDaoBase
import app.logging.LoggerFactory
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Which instances of the app's components are active, and in which process: a component records
 * itself while it runs (e.g. while the accessibility service is bound) and removes itself when it
 * stops. Only instances in a process that is listed among the active processes are reported.
 */
interface ActiveInstanceRepo
{
    /**
     * Records the instance [processInfo] of [classKey] as active in the process [processValue];
     * instances of the class recorded under other processes are removed.
     */
    suspend fun insertOrUpdate(
        scope:Transaction,
        classKey:ClassKey,
        processInfo:ProcessInfo,
        processValue:ActiveProcessDao.ProcessValues,
    )

    suspend fun delete(
        scope:Transaction,
        classKey:ClassKey,
        processInfo:ProcessInfo,
        processValue:ActiveProcessDao.ProcessValues,
    )

    fun watch(classId:ClassKey):Flow<Set<ActiveInstanceEntity>>

    suspend fun select(classKey:ClassKey):Set<ActiveInstanceEntity>

    /**
     * A component whose instances are recorded, stored under its name.
     */
    enum class ClassKey
    {
        IsAccessibilityServiceBound,
        ScreenDimmingComponent,
        ;

        val classId:String get() = name
    }

    /**
     * One instance of a component; each new one gets its own id.
     */
    data class ProcessInfo(val instanceId:String = UUID.randomUUID().toString())

    companion object
    {
        /**
         * The repository over the instance and process DAOs, innermost first: reading and writing
         * the rows, logging each call, and one watch per class key shared by all watchers.
         */
        fun create(
            application:Application,
            activeInstanceDao:ActiveInstanceDaoBase,
            activeProcessDao:RecordDaoBase,
            coroutineScope:AppCoroutineScope,
            dispatchers:Dispatchers,
            loggerFactory:LoggerFactory,
        ):ActiveInstanceRepo = ActiveInstanceRepoSharedFlows(
            ActiveInstanceRepoLoggerImpl(
                ActiveInstanceRepoImpl(loggerFactory,application,activeInstanceDao,activeProcessDao),
                loggerFactory,
            ),
            loggerFactory,
            coroutineScope,
            dispatchers,
        )
    }
}
