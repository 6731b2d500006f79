package app.android.ext

import android.os.Bundle
import java.io.Serializable
import kotlin.random.Random
import kotlin.reflect.KClass

private const val ARGUMENT = "app.android.ext.ARGUMENT"

/**
 * Fragment arguments that carry this value.
 */
fun Serializable.toArguments():Bundle = Bundle().apply {putSerializable(ARGUMENT,this@toArguments)}

/**
 * The value [toArguments] put in this bundle, as [type].
 */
fun <T:Any> Bundle.readArgument(type:KClass<T>):Result<T> = runCatching {
    @Suppress("DEPRECATION")
    type.java.cast(getSerializable(ARGUMENT) ?: throw NoSuchElementException("no argument in $this"))!!
}

/**
 * A fresh tag for a fragment that is added more than once.
 */
fun newFragmentTag():String = Random.randomString()
