package session

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The error reporter of the legacy persisters, which call it under several names
 * (getInstance().reportError, getInstance().recordException, instance.error, logger().e,
 * ErrorReporter.instance().error): each one hands the throwable to Crashlytics' recordException.
 */
class SessionTimeKeeper private constructor()
{
    fun recordException(throwable:Throwable)
    {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun reportError(throwable:Throwable) = recordException(throwable)

    fun error(throwable:Throwable) = recordException(throwable)

    fun e(throwable:Throwable) = recordException(throwable)

    companion object
    {
        @JvmField
        val instance = SessionTimeKeeper()

        fun getInstance() = instance

        fun instance() = instance

        fun logger() = instance
    }
}
