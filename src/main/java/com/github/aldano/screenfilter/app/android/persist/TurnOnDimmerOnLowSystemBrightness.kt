/*
 * Reads whether the dimmer should turn on when system brightness is low, stored in default shared
 * preferences as a Base64 string of a Java-serialized PersistedModel. get decodes it, migrates it
 * to ModelV0 through MigrationVisitor and returns its isEnabled flag. A missing key returns false
 * silently, while decode or deserialization errors are logged to SessionTimeKeeper and also give
 * false.
 */
package com.github.aldano.screenfilter.app.android.persist

import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import session.SessionTimeKeeper
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object TurnOnDimmerOnLowSystemBrightness:LegacyUserPreferenceAccessor<Context,Boolean>
{
    // this key is not allowed to be changed
    private val sharedPrefKey = "com.github.aldano.screenfilter.app.android.persist.TurnOnDimmerOnLowSystemBrightness"

    // models for persisting to shared preferences.
    sealed interface PersistedModel:Serializable
    {
        fun <R> accept(v:Visitor<R>):R
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
        }
    }

    data class ModelV0(val isEnabled:Boolean):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R = v.visit(this)
    }

    /**
     * Each model version maps to ModelV0 here, so get only needs ModelV0.toAppModel.
     */
    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        override fun visit(m:ModelV0):ModelV0
        {
            return m
        }
    }

    private fun ModelV0.toAppModel():Boolean
    {
        return isEnabled
    }

    //region methods to get the current app model from shared preferences

    override operator fun get(input:Context):Boolean
    {
        return input.defaultPreferences()
            .runCatching {getString(sharedPrefKey,null)}
            .mapCatching {it?.let {s -> ByteArrayInputStream(Base64.decode(s,0)).let {stream -> ObjectInputStream(stream).readObject() as PersistedModel}}}
            .map {it?.accept(MigrationVisitor)}
            .map {it?.toAppModel()}
            .getOrElse {SessionTimeKeeper.instance.error(Throwable("failed to parse persisted model",it)); null}
            ?: false
    }
//endregion
}
