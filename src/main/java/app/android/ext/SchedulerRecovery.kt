@file:JvmName("RecoveryKt")

package app.android.ext

import app.binding.ExceptionReporter

/**
 * Applies [decorate] to this value. When decorating throws, the failure is reported and this value
 * is returned undecorated, so the caller still gets a working object.
 */
@JvmOverloads
fun <T> T.recover(isDebug:Boolean = true,decorate:(T)->T):T
{
    return try
    {
        decorate(this)
    }
    catch (e:Exception)
    {
        ExceptionReporter.report("could not decorate $this",e,isDebug)
        this
    }
}
