@file:JvmName("DecoratorExt")

package app.android.ext

/**
 * Returns [decorator] applied to this value, or this value unchanged when [skip] is set; chained
 * calls stack decorators from the inside out.
 */
fun <T> T.wrap(skip:Boolean = false,decorator:(T) -> T):T = if (skip) this else decorator(this)
