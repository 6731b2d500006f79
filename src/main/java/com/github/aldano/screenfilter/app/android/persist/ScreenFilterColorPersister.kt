/*
 * Reads the screen filter color as an Int from the default shared preferences, where it is kept as
 * a Base64 string of a Java-serialized ModelV0. There is only one model version, so
 * MigrationVisitor passes it through unchanged and get returns its padding field. A missing entry
 * or any read failure yields DrawableResourceIds.defaultColor through getColorCompat, and failures
 * are recorded through SessionTimeKeeper.
 */
package com.github.aldano.screenfilter.app.android.persist

import app.android.ext.defaultPreferences
import app.android.ext.getColorCompat

import app.config.DrawableResourceIds

import session.SessionTimeKeeper

import android.content.Context
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object ScreenFilterColorPersister:
    LegacyUserPreferenceAccessor<Context,Int>
{
    // BEGIN: persisted object model

    interface PersistedModel:Serializable
    {
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    /**
     * Java serialization ties saved data to this class's name and fields, so changing either can
     * make stored colors fail to deserialize, and get then returns the default color.
     */
    data class ModelV0(val padding:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R
        {
            return v.visit(this)
        }
    }

    // END: persisted object model

    // BEGIN: migration code
    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        /**
         * This is an identity step, since ModelV0 is the only model version.
         */
        override fun visit(m:ModelV0):ModelV0
        {
            return m
        }
    }
    // END: migration code

    // BEGIN: helpers
    private fun toAppModel(persistModel:ModelV0):Int
    {
        return persistModel.padding
    }

    /**
     * Only real failures are recorded, not absent keys. A stored value is returned as it is, while
     * the default is looked up from resources on each call that needs it.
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
            .getOrNull() ?: input.getColorCompat(DrawableResourceIds.defaultColor)
    }

    private const val sharedPrefKey = "com.github.exampledev.screenfilter.app.android.persist.ScreenFilterColorPersister"
    // END: helpers
}
