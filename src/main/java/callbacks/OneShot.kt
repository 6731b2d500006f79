package callbacks

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs its action for the first value fired at it; every later fire is ignored.
 */
class OneShot<T>(private val action:(T) -> Unit)
{
    private val fired = AtomicBoolean(false)

    fun fire(value:T)
    {
        if (fired.compareAndSet(false,true)) action(value)
    }
}

/** A [OneShot] whose action takes no value. */
fun oneShot(action:() -> Unit):OneShot<Unit> = OneShot { action() }

fun OneShot<Unit>.fire() = fire(Unit)
