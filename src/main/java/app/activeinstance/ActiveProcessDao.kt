package app.activeinstance

import app.db.Transaction
import app.db.entity.RecordDaoBase
import app.logging.LoggerFactory

/**
 * The app's running processes, one entry per process name.
 */
interface ActiveProcessDao
{
    suspend fun insertOrUpdate(dependencies:Transaction,pk:ProcessKey,values:ProcessValues)

    /** Records that the process [processName] runs as [processId]. */
    suspend fun insertProcess(transaction:Transaction,processName:ProcessName,processId:ProcessId) =
        insertOrUpdate(transaction,ProcessKey(processName.name),ProcessValues(processId.value))

    /**
     * The app's processes that record themselves.
     */
    enum class ProcessName
    {
        AppService,
    }

    /**
     * A process id, as android.os.Process.myPid() gives it.
     */
    data class ProcessId(val value:Int):java.io.Serializable

    /**
     * A process, by its name.
     */
    data class ProcessKey(val processName:String)

    /**
     * What is stored for a process: its id.
     */
    data class ProcessValues(val processId:Int)

    companion object
    {
        /**
         * The repository over [dao], logging each write.
         */
        fun create(dao:RecordDaoBase,loggerFactory:LoggerFactory):ActiveProcessDao =
            ActiveProcessRepoLogger(ActiveProcessRepoDbImpl(dao),loggerFactory)
    }
}
