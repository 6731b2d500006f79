package app.serialization

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.safeCast

/**
 * The Java serialization of this object.
 */
fun Serializable.serialize():ByteArray
{
    val bytes = ByteArrayOutputStream()
    ObjectOutputStream(bytes).use {it.writeObject(this)}
    return bytes.toByteArray()
}

/**
 * The object these bytes serialize, or null when they do not hold a [type].
 */
fun <T:Any> ByteArray.deserializeAs(type:KClass<T>):T?
{
    val value = try
    {
        ObjectInputStream(ByteArrayInputStream(this)).use {it.readObject()}
    }
    catch (ex:IOException)
    {
        return null
    }
    catch (ex:ClassNotFoundException)
    {
        return null
    }
    return type.safeCast(value)
}
