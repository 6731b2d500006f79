/*
 * Three inline array helpers: a creates a new array of the given size with the receiver's runtime
 * component type, b returns Arrays.deepHashCode, and c throws IndexOutOfBoundsException when
 * toIndex exceeds size.
 */
@file:JvmName("j_2")

package O5

import java.util.Arrays

@Suppress("UNCHECKED_CAST")
inline fun <T : Any> Array<out T>.a(size: Int): Array<T> {
    val reference = this
    return java.lang.reflect.Array.newInstance(reference::class.java.componentType, size) as Array<T>
}

@PublishedApi
internal inline fun <T : Any?> Array<out T>.b() = Arrays.deepHashCode(this)

@PublishedApi
internal inline fun c(toIndex: Int, size: Int) {
    if (toIndex > size)
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}
