package app.binding

/**
 * Receives errors that the app reports without crashing.
 */
interface ActiveProcessDao
{
    fun log(errorMessage:String,throwable:Throwable?,isRecoverable:Boolean)

    companion object Factory
    {
        fun create():ActiveProcessDao = ErrorLogger()
    }
}
