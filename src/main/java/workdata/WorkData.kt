package workdata

import android.util.Base64
import androidx.work.Data
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * The input of a worker: one Serializable value.
 */
data class WorkInput(val value:Serializable):Serializable

private const val KEY = "workdata.WorkInput"

/**
 * Stores [input] in WorkManager's Data as Base64 of its Java serialisation.
 */
fun encodeWorkData(input:Serializable):Data
{
    val bytes = ByteArrayOutputStream().also {ObjectOutputStream(it).use {out -> out.writeObject(input)}}.toByteArray()
    return Data.Builder().putString(KEY,Base64.encodeToString(bytes,Base64.DEFAULT)).build()
}

/**
 * Reads back what [encodeWorkData] stored, as [type].
 */
fun <T:Any> decodeWorkData(data:Data,type:KClass<T>):Result<T> = runCatching {
    val encoded = data.getString(KEY) ?: throw NoSuchElementException("no work input")
    type.java.cast(ObjectInputStream(ByteArrayInputStream(Base64.decode(encoded,Base64.DEFAULT))).readObject())!!
}
