/*
 * Reads a schedule setting from the default shared preferences, where it is kept as a Base64
 * string of a Java-serialized model. get decodes that string and passes the model through
 * MigrationVisitor, which lifts any older version to ModelV1. It then maps ModelV1 onto the sealed
 * Value the app uses. A missing entry or any failure yields Value.None, and failures are recorded
 * through SessionTimeKeeper.
 */
package com.github.aldano.screenfilter.app.android.persist

import app.android.ext.defaultPreferences
import app.android.ext.toLocalTime
import session.SessionTimeKeeper

import android.content.Context
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable
import java.time.LocalTime

/**
 * Each instance reads only the preference key it is given, and the subclasses add nothing, so the
 * key is all that tells ENABLE apart from DISABLE.
 */
abstract class SchedulePersister(private val sharedPrefKey:String):
    LegacyUserPreferenceAccessor<Context,SchedulePersister.Value>
{
    sealed class Value
    {
        class None:Value()
        data class Time(val localTime:LocalTime):Value()
        class SunBased(val lat:Double,val lon:Double,val userFriendlyLocationName:String):Value()
    }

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

    /**
     * Stored data is bound by Java serialization to the model class names and fields, so renaming,
     * moving or reshaping them can make saved values unreadable; get then lands in onFailure and
     * returns Value.None.
     */
    data class ModelV0(val value:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R
        {
            return v.visit(this)
        }

        companion object
        {
            // These sentinels sit at the very bottom of the Int range, so every other int is
            // migrated as a time value.
            const val NONE = Int.MIN_VALUE
            const val SUN_BASED = Int.MIN_VALUE + 1
        }
    }

    /**
     * A time of -1 marks a case that is not a time, and NaN coordinates tell None apart from
     * sun-based.
     */
    data class ModelV1(val time:Int, val lat:Double, val lon:Double, val locationName:String):PersistedModel
    {
        fun isNone():Boolean = time == -1 && lat.isNaN() && lon.isNaN()
        fun isSun():Boolean = time == -1 && !lat.isNaN() && !lon.isNaN()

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
         * For example, ModelV0(SUN_BASED) becomes ModelV1(-1, NaN, NaN, ""), which isNone matches,
         * so an old sun-based record reads back as Value.None. The trailing accept(this)
         * dispatches to the ModelV1 visit and returns the same object.
         */
        override fun visit(m:ModelV0):ModelV1
        {
            return ModelV1(
                when (m.value)
                {
                    ModelV0.NONE -> -1
                    ModelV0.SUN_BASED -> -1
                    else -> m.value
                },
                lat = Double.NaN,
                lon = Double.NaN,
                locationName = "",
            ).accept(this)
        }
    }
    // END: migration code

    // BEGIN: helpers

    private fun toAppModel(model:SchedulePersister.ModelV1):Value
    {
        // isNone is checked first, and anything that is neither None nor sun-based has its time
        // passed to toLocalTime.
        return when {
            model.isNone() -> Value.None()
            model.isSun() -> Value.SunBased(
                lat = model.lat,
                lon = model.lon,
                userFriendlyLocationName = model.locationName,
            )
            else -> Value.Time(model.time.toLocalTime())
        }
    }

    /**
     * getString is wrapped, so a preference of another type becomes a failure instead of a throw,
     * and mapCatching turns Base64, deserialization and cast errors into failures too. An absent
     * key carries null through every step and falls back to Value.None without being recorded.
     */
    override fun get(input:Context):Value
    {
        return input
            .defaultPreferences()
            .let {runCatching {it.getString(sharedPrefKey,null)}}
            // stored as a Base64-encoded Java-serialized PersistedModel
            .mapCatching {it?.let {ObjectInputStream(ByteArrayInputStream(Base64.decode(it,Base64.DEFAULT))).readObject() as SchedulePersister.PersistedModel}}
            .map {it?.accept(MigrationVisitor)}
            .map {it?.let {toAppModel(it)}}
            .onFailure {SessionTimeKeeper.getInstance().recordException(Throwable("failed to parse persisted model",it))}
            .getOrNull() ?: Value.None()
    }

    // END: helpers

    companion object
    {
        val ENABLE = object:SchedulePersister("a77b9bf1-3d7e-4c9d-86c2-c17eb6252f3d"){}
        val DISABLE = object:SchedulePersister("4d07db91-9581-4a7e-836f-11bdc3609aaa"){}
    }
}
