package app.android.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in the fragment's arguments under the property's name, so it outlives
 * the fragment's recreation. Until it is first set it reads [initialValue].
 */
fun <T : Serializable?> fragmentProperty(initialValue: () -> T): ReadWriteProperty<Fragment, T> =
    FragmentArgumentProperty(initialValue)

private class FragmentArgumentProperty<T : Serializable?>(
    private val initialValue: () -> T
) : ReadWriteProperty<Fragment, T>
{
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T
    {
        val arguments = thisRef.arguments
        return if (arguments != null && arguments.containsKey(property.name)) arguments.getSerializable(property.name) as T
        else initialValue()
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T)
    {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        arguments.putSerializable(property.name, value)
    }
}
