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
