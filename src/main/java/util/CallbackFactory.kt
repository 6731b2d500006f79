package util

import java.io.Closeable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that close what they hold.
 */
object CallbackFactory
{
    /**
     * Holds a [Closeable]; setting a new value closes the one it replaces.
     */
    fun <T : Closeable> create(initialValue: T): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T>
    {
        private var value = initialValue

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
        {
            val old = this.value
            this.value = value
            old.close()
        }
    }
}
