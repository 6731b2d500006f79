/*
 * Reads the flag for hiding the shake hint, stored in the default shared preferences as a Base64
 * string of a Java-serialized model. get decodes that string, deserializes it into a
 * PersistedModel, and migrates it to ModelV0 through the visitor. It then extracts the Boolean.
 */
package com.github.aldano.screenfilter.app.android.persist

import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import session.SessionTimeKeeper as ErrorReporter
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object HideShakeHintPersister:LegacyUserPreferenceAccessor<Context,Boolean>
{
    private const val sharedPrefKey = "com.github.aldano.screenfilter.app.android.persist.HideShakeHintPersister"

    private fun toAppModel(modelV0:ModelV0): Boolean = modelV0.value

    override fun get(input:Context): Boolean
    {
        val sharedPrefs = input.defaultPreferences()
        // An absent key returns false silently. A decoding, deserialization or cast error is
        // wrapped in a Throwable, reported to ErrorReporter, and then also returns false.
        return runCatching {sharedPrefs.getString(sharedPrefKey,null)}
                .mapCatching {s ->s?.let {ObjectInputStream(ByteArrayInputStream(Base64.decode(it,Base64.DEFAULT))).readObject() as PersistedModel}}
                .map {l -> l?.accept(MigrationVisitor)}
                .map {v -> v?.let(::toAppModel)}
                .also {it.exceptionOrNull()?.let {e -> Throwable("failed to parse persisted model",e)}?.let(ErrorReporter.instance()::error)}
                .getOrNull() ?: false
    }

    sealed interface PersistedModel:Serializable
    {
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    data class ModelV0(val value:Boolean):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R = v.visit(this)
    }

    /**
     * Returns the ModelV0 it receives, so the migration step changes nothing for the single
     * version defined here.
     */
    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        override fun visit(m:ModelV0): ModelV0 = m
    }
}
