/*
 * Reads whether screen brightness should be set to minimum while the filter is on, kept in the
 * default shared preferences as a Base64 string of a serialized ModelV0. The stored flag only
 * counts while canWriteSettings on the given context returns true.
 */
package com.github.aldano.screenfilter.app.android.persist

import session.SessionTimeKeeper
import android.content.Context
import android.util.Base64
import app.android.ext.canWriteSettings
import app.android.ext.defaultPreferences
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object SetScreenBrightnessToMinimumWhenOnPersister:LegacyUserPreferenceAccessor<Context,Boolean>
{
    private val sharedPrefKey = SetScreenBrightnessToMinimumWhenOnPersister::class.java.name

    interface PersistedModel:Serializable
    {
        interface Visitor<out R>
        {
            fun visit(m:ModelV0):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    data class ModelV0(
        val isEnabled:Boolean):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }

    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        override fun visit(m:ModelV0) = m
    }

    override fun get(input:Context):Boolean
    {
        // With nothing stored, or after a reported read failure, the result is whether settings
        // can be written at this moment.
        return input.defaultPreferences()
            .runCatching {getString(sharedPrefKey,null)}
            .mapCatching {it?.let {ObjectInputStream(ByteArrayInputStream(Base64.decode(it,Base64.DEFAULT))).readObject() as PersistedModel}}
            .map {it?.accept(MigrationVisitor)}
            .map {it?.toAppModel(input)}
            .getOrElse {SessionTimeKeeper.getInstance().reportError(Throwable("failed to parse persisted model",it)); null} ?: input.canWriteSettings()
    }

    /**
     * A stored true still yields false once canWriteSettings returns false.
     */
    private fun ModelV0.toAppModel(context:Context) = isEnabled && context.canWriteSettings()
}
