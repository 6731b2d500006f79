package app.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A nullable property that closes the value it holds, with [close], when another value (or null)
 * replaces it. Writing the value already held closes nothing.
 */
fun <T:Any> closedUponDereference(initial:T?,close:T.()->Unit):ReadWriteProperty<Any?,T?> =
    ClosedUponDereference(initial,close)

private class ClosedUponDereference<T:Any>(
    private var value:T?,
    private val close:T.()->Unit,
):ReadWriteProperty<Any?,T?>
{
    override fun getValue(thisRef:Any?,property:KProperty<*>):T? = value

    override fun setValue(thisRef:Any?,property:KProperty<*>,value:T?)
    {
        val previous = this.value
        this.value = value
        if (previous != null && previous !== value)
        {
            previous.close()
        }
    }
}
