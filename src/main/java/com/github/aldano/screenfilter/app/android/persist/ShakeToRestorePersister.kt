/*
 * Reads the shake-to-restore sensitivity from default shared preferences, where it is stored as a
 * Base64 string of a Java-serialized PersistedModel. get decodes and deserializes that string,
 * passes the model through MigrationVisitor to reach ModelV0, then maps its stored number to a
 * Value. A missing key yields Value.MEDIUM without logging, while decode or deserialization
 * failures are reported to SessionTimeKeeper and also fall back to MEDIUM.
 */
package com.github.aldano.screenfilter.app.android.persist

import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import session.SessionTimeKeeper
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object ShakeToRestorePersister:LegacyUserPreferenceAccessor<Context,ShakeToRestorePersister.Value>
{
    // this key is not allowed to be changed
    private val sharedPrefKey = "com.github.aldano.screenfilter.app.android.persist.ShakeToRestorePersister"

    /**
     * persistedValue is the number that gets stored, so existing numbers must stay stable;
     * shakeThreshold is null only for OFF.
     */
    enum class Value constructor(val persistedValue:Int,val shakeThreshold:Float?)
    {
        OFF(0,null),
        /**
         * Thresholds double per level: 40, 80, 160, 320, 640.
         */
        WIMPY(1,10f*4),
        SOFT(2,20f*4),
        MEDIUM(3,40f*4),
        HARD(4,80f*4),
        EXTREME(5,160f*4),
        ;

        companion object
        {
            // Scans all constants and returns null for a number no constant uses, e.g. 6.
            fun fromPersistedValue(persistedValue:Int):Value?
            {
                return values().find {
                    it.persistedValue == persistedValue
                }
            }
        }
    }

    // models for persisting to shared preferences.
    sealed interface PersistedModel:Serializable
    {
        fun <R> accept(v:Visitor<R>):R
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
        }
    }

    data class ModelV0(val persistedValue:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R = v.visit(this)
    }

    /**
     * Brings any stored model version up to ModelV0; with ModelV0 the only version, it returns the
     * same instance.
     */
    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        override fun visit(m:ModelV0):ModelV0
        {
            return m
        }
    }

    private fun ModelV0.toAppModel():Value
    {
        return Value.fromPersistedValue(persistedValue)!!
    }

    //region methods to get the current app model from shared preferences

    override operator fun get(input:Context):Value
    {
        return input.defaultPreferences()
            .runCatching {getString(sharedPrefKey,null)}
            .mapCatching {it?.let {s -> ByteArrayInputStream(Base64.decode(s,0)).let {stream -> ObjectInputStream(stream).readObject() as PersistedModel}}}
            .map {it?.accept(MigrationVisitor)}
            .map {it?.toAppModel()}
            .getOrElse {SessionTimeKeeper.instance.error(Throwable("failed to parse persisted model",it)); null}
            ?: Value.MEDIUM
    }
//endregion
}
