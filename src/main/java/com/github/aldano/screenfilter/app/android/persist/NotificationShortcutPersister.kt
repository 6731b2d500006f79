package com.github.aldano.screenfilter.app.android.persist

import app.android.ext.defaultPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics

import android.content.Context
import android.util.Base64

import java.io.ObjectInputStream
import java.io.Serializable

object NotificationShortcutPersister:LegacyUserPreferenceAccessor<Context,NotificationShortcutPersister.Value>
{
    sealed interface PersistedModel:Serializable
    {
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
            fun visit(m:ModelV1):R
            fun visit(m:ModelV2):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    data class ModelV0(val persistedValue:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R = v.visit(this)
    }

    data class ModelV1(val persistedValue:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>):R = v.visit(this)
    }

    /**
     * Java serializes enum constants by name, so renaming a constant breaks stored values, while
     * changing its number does not.
     */
    enum class ModelV2(val persistedValue:Int):PersistedModel
    {
        PRIMARY_ACTION_IS_ADJUST_ALPHA(3),
        PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED(4),
        PRIMARY_ACTION_IS_TOGGLE_SERVICE(1),
        PRIMARY_ACTION_IS_OPEN_APP(2);

        override fun <R> accept(v:PersistedModel.Visitor<R>):R = v.visit(this)
    }

    enum class Value(val persistedValue:Int)
    {
        PRIMARY_ACTION_IS_ADJUST_ALPHA(3),
        PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED(4),
        PRIMARY_ACTION_IS_TOGGLE_SERVICE(1),
        PRIMARY_ACTION_IS_OPEN_APP(2);

        companion object
        {
            // Returns null when no constant has this number.
            fun fromPersistedValue(persistedValue:Int):Value?
            {
                return Value.values().find {it.persistedValue == persistedValue}
            }
        }
    }

    /**
     * transforms objects into the latest model which is [ModelV2]
     */
    object MigrationVisitor:PersistedModel.Visitor<ModelV2>
    {
        override fun visit(m:ModelV0):ModelV2
        {
            // Every V0 value ends as ADJUST_ALPHA: 0 becomes V1(0), which falls to the else branch
            // below, and any other value becomes V1(3).
            val modelV1 = when (m.persistedValue)
            {
                0 -> ModelV1(persistedValue = 0)
                else -> ModelV1(persistedValue = 3)
            }
            return modelV1.accept(this)
        }

        override fun visit(m:ModelV1):ModelV2
        {
            // Codes other than 1 to 4 fall back to ADJUST_ALPHA rather than failing.
            return when (m.persistedValue)
            {
                1 -> ModelV2.PRIMARY_ACTION_IS_TOGGLE_SERVICE
                2 -> ModelV2.PRIMARY_ACTION_IS_OPEN_APP
                3 -> ModelV2.PRIMARY_ACTION_IS_ADJUST_ALPHA
                4 -> ModelV2.PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED
                else -> ModelV2.PRIMARY_ACTION_IS_ADJUST_ALPHA
            }.accept(this)
        }

        override fun visit(m:ModelV2):ModelV2
        {
            return m
        }
    }

    private const val sharedPrefKey = "com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister"

    private fun ModelV2.toAppModel():Value
    {
        // if this when statement fails to compile, update it
        val x = when (this)
        {
            ModelV2.PRIMARY_ACTION_IS_ADJUST_ALPHA -> Value.PRIMARY_ACTION_IS_ADJUST_ALPHA
            ModelV2.PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED -> Value.PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED
            ModelV2.PRIMARY_ACTION_IS_TOGGLE_SERVICE -> Value.PRIMARY_ACTION_IS_TOGGLE_SERVICE
            ModelV2.PRIMARY_ACTION_IS_OPEN_APP -> Value.PRIMARY_ACTION_IS_OPEN_APP
        }
        return x
    }

    override fun get(input:Context):Value
    {
        val value = input.defaultPreferences().runCatching {
            getString(sharedPrefKey,null)
        }.mapCatching { serialized ->
            serialized?.let {
                val inputStream = Base64.decode(it,Base64.DEFAULT).inputStream()
                // Java serialization stores class names, so renaming or moving these model classes
                // makes stored values unreadable; a failed read or cast is caught here and ends in
                // the default.
                ObjectInputStream(inputStream).readObject() as PersistedModel
            }
        }.map {
            it?.accept(MigrationVisitor)
        }.map {
            it?.toAppModel()
        }

        // A missing key gives null, not an error, so it is not reported.
        value.exceptionOrNull()?.let {
            FirebaseCrashlytics.getInstance().recordException(Throwable("failed to parse persisted model",it))
        }

        // Used both when nothing is stored and when reading failed.
        return value.getOrNull() ?: Value.PRIMARY_ACTION_IS_ADJUST_ALPHA
    }
}
