package priority

/**
 * How a service is started: a normal service start, or a start as a foreground service (which
 * must call startForeground soon after).
 */
enum class Priority
{
    NORMAL,
    FOREGROUND,
}
