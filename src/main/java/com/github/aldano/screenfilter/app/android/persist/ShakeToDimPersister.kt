/*
 * Reads the shake-to-dim level from the default shared preferences, where it is kept as a Base64
 * string of a serialized ModelV0 holding an integer. That integer is matched against
 * Value.persistedValue to pick a level. Each level carries the shake threshold to use, or null for
 * OFF.
 */
package com.github.aldano.screenfilter.app.android.persist

import session.SessionTimeKeeper
import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object ShakeToDimPersister:LegacyUserPreferenceAccessor<Context,ShakeToDimPersister.Value>
{
    private val sharedPrefKey = ShakeToDimPersister::class.java.name
    /**
     * persistedValue is the number that gets stored, so existing numbers must stay the same.
     * Thresholds double at each level, from 40 for WIMPY to 640 for EXTREME.
     */
    enum class Value(val persistedValue:Int,val shakeThreshold:Float?)
    {
        OFF(0, null),
        WIMPY(1, 40f),
        SOFT(2, 80f),
        MEDIUM(3, 160f),
        HARD(4, 320f),
        EXTREME(5, 640f),
        ;

        companion object
        {
            // Returns null for a number that no entry uses, such as 6.
            fun fromPersistedValue(persistedValue:Int) = values().firstOrNull {it.persistedValue == persistedValue}
        }
    }

    interface PersistedModel:Serializable
    {
        interface Visitor<out R>
        {
            fun visit(m:ModelV0):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    data class ModelV0(
        val persistedValue:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }

    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        override fun visit(m:ModelV0) = m
    }

    override fun get(input:Context):Value
    {
        // No stored string gives OFF with no report, and a reported read failure gives OFF as
        // well.
        return input.defaultPreferences()
            .runCatching {getString(sharedPrefKey,null)}
            .mapCatching {it?.let {ObjectInputStream(ByteArrayInputStream(Base64.decode(it,Base64.DEFAULT))).readObject() as PersistedModel}}
            .map {it?.accept(MigrationVisitor)}
            .map {it?.toAppModel()}
            .getOrElse {SessionTimeKeeper.getInstance().reportError(Throwable("failed to parse persisted model",it)); null} ?: Value.OFF
    }

    /**
     * Expects the stored number to match an entry. For example, 3 gives MEDIUM with a threshold of
     * 160.
     */
    private fun ModelV0.toAppModel() = Value.fromPersistedValue(persistedValue)!!
}
