package com.github.aldano.screenfilter.app.android.persist

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import com.github.aldano.androidlib.core.R8Serializable
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

object ServiceEnabledPersister:LegacyUserPreferenceAccessor<Context,ServiceEnabledPersister.Value>
{
    /**
     * Stored under the class's full name, so moving or renaming this object orphans the saved
     * value and get falls back to OnByUser.
     */
    private val sharedPrefKey = ServiceEnabledPersister::class.java.name
    enum class Value:R8Serializable
    {
        /**
         * filter is disabled.
         */
        Off,

        /**
         * filter is enabled by user.
         */
        OnByUser,

        /**
         * filter is enabled by the program.
         */
        OnByProgram;

        val isEnabled get() = when (this)
        {
            Off -> false
            OnByUser, OnByProgram -> true
        }
    }

    interface PersistedModel:Serializable
    {
        interface Visitor<out R>
        {
            fun visit(m:ModelV0):R
            fun visit(m:ModelV1):R
        }

        fun <R> accept(v:Visitor<R>):R
    }

    /**
     * Saved with Java serialization, which records the class name, so renaming ModelV0 or ModelV1
     * makes old data fail to read.
     */
    data class ModelV0(
        val isEnabled:Boolean):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }

    enum class ModelV1:PersistedModel
    {
        Off,
        OnByUser,
        OnByProgram;

        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }

    /**
     * Upgrades older records: a V0 true becomes OnByUser, and false becomes Off.
     */
    object MigrationVisitor:PersistedModel.Visitor<ModelV1>
    {
        override fun visit(m:ModelV0) = if (m.isEnabled)
        {
            ModelV1.OnByUser
        }
        else
        {
            ModelV1.Off
        }

        override fun visit(m:ModelV1) = m
    }

    /**
     * No saved value yields OnByUser, and a read or decode failure is reported and then also
     * yields OnByUser.
     */
    override fun get(input:Context):Value
    {
        return input.defaultPreferences()
            .runCatching {getString(sharedPrefKey,null)}
            .mapCatching {it?.let {ObjectInputStream(ByteArrayInputStream(Base64.decode(it,Base64.DEFAULT))).readObject() as PersistedModel}}
            .map {it?.accept(MigrationVisitor)}
            .map {it?.toAppModel()}
            .getOrElse {FirebaseCrashlytics.getInstance().recordException(Throwable("failed to parse persisted model",it)); null} ?: Value.OnByUser
    }

    private fun ModelV1.toAppModel() = when (this)
    {
        ModelV1.Off -> Value.Off
        ModelV1.OnByUser -> Value.OnByUser
        ModelV1.OnByProgram -> Value.OnByProgram
    }
}
