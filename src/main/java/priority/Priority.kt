package priority

/**
 * How a service is started: a normal service start.
 */
enum class Priority
{
    NORMAL,
}
