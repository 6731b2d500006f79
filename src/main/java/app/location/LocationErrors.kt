package app.location

/**
 * Holds the handler that receives errors from location lookups.
 */
object LocationErrors
{
    var handler:((Throwable)->Unit)? = null
        private set

    fun setHandler(handler:(Throwable)->Unit)
    {
        this.handler = handler
    }
}
