/*
 * Reads how many times the service was toggled from the default shared preferences, where it is
 * kept as a Base64 string of a serialized ModelV0. Only one model version exists, so
 * MigrationVisitor returns it unchanged and the count is taken from it.
 */
package com.github.aldano.screenfilter.app.android.persist

import session.SessionTimeKeeper
import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object ServiceToggledCounterPersister:LegacyUserPreferenceAccessor<Context,Int>
{
    private val sharedPrefKey = ServiceToggledCounterPersister::class.java.name

    interface PersistedModel:Serializable
    {
        interface Visitor<out R>
        {
            fun visit(m:ModelV0):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    /**
     * Its fields form the serialized layout, so changing them can stop already stored values from
     * being read.
     */
    data class ModelV0(
        val count:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }

    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        override fun visit(m:ModelV0) = m
    }

    override fun get(input:Context):Int
    {
        // With no stored string the result is 0 with no report. A read or deserialize failure is
        // reported and also gives 0.
        return input.defaultPreferences()
            .runCatching {getString(sharedPrefKey,null)}
            .mapCatching {it?.let {ObjectInputStream(ByteArrayInputStream(Base64.decode(it,Base64.DEFAULT))).readObject() as PersistedModel}}
            .map {it?.accept(MigrationVisitor)}
            .map {it?.toAppModel()}
            .getOrElse {SessionTimeKeeper.getInstance().reportError(Throwable("failed to parse persisted model",it)); null} ?: 0
    }

    private fun ModelV0.toAppModel() = count
}
