/*
 * Reads the screen filter alpha as an Int from the default shared preferences, where it is stored
 * as a Base64 string of a Java-serialized model. get decodes it, upgrades a ModelV0 to ModelV1
 * through MigrationVisitor, and returns the clamped value. A missing entry or any read failure
 * yields 50, and failures are recorded through SessionTimeKeeper.
 */
package com.github.aldano.screenfilter.app.android.persist

import app.android.ext.defaultPreferences

import session.SessionTimeKeeper

import android.content.Context
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object ScreenFilterAlphaPersister:
    LegacyUserPreferenceAccessor<Context,Int>
{
    // BEGIN: persisted object model

    interface PersistedModel:Serializable
    {
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
            fun visit(m:ModelV1):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    data class ModelV0(val thickness:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R
        {
            return v.visit(this)
        }
    }

    data class ModelV1(
        private val _value:Int,
    ):PersistedModel
    {
        // The value is clamped on read, so a stored 120 becomes 95 and -5 becomes 0. Data class
        // equality and hashing still use the raw _value.
        val value = _value.coerceIn(0..95)
        override fun <R> accept(v:PersistedModel.Visitor<R>):R
        {
            return v.visit(this)
        }
    }

    // END: persisted object model

    // BEGIN: migration code
    object MigrationVisitor:PersistedModel.Visitor<ModelV1>
    {
        override fun visit(m:ModelV1):ModelV1
        {
            return m
        }

        /**
         * thickness is carried over unchanged and is clamped only through ModelV1.value.
         */
        override fun visit(m:ModelV0):ModelV1
        {
            return ModelV1(m.thickness)
        }
    }
    // END: migration code

    // BEGIN: helpers
    private fun toAppModel(persistModel:ModelV1):Int
    {
        return persistModel.value
    }

    /**
     * A preference of another type, a bad Base64 string or a failed cast is caught inside the
     * Result chain. Only those failures are recorded, while an absent key goes straight to the
     * default.
     */
    override fun get(input:Context):Int
    {
        return input
            .defaultPreferences()
            .let {runCatching{it.getString(sharedPrefKey,null)}}
            // stored as a Base64-encoded Java-serialized PersistedModel
            .mapCatching{it?.let{ObjectInputStream(ByteArrayInputStream(Base64.decode(it,Base64.DEFAULT))).readObject() as PersistedModel}}
            .map{it?.accept(MigrationVisitor)}
            .map{it?.let{toAppModel(it)}}
            .onFailure {SessionTimeKeeper.getInstance().recordException(Throwable("failed to parse persisted model",it))}
            .getOrNull() ?: 50
    }

    /**
     * Values saved under any other key are not read, so get returns 50 for them.
     */
    private const val sharedPrefKey = "com.github.exampledev.screenfilter.app.android.persist.ScreenFilterAlphaPersister"
    // END: helpers
}
