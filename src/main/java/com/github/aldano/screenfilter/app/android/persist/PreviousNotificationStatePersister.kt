/*
 * Reads the previous notification state from the default shared preferences, where it is stored as
 * a Base64-encoded Java-serialized PersistedModel. A stored ModelV0 or ModelV1 is first upgraded
 * by MigrationVisitor to ModelV1. toAppModel then turns it into a Value. A missing key, a record
 * that fails to decode, or a record whose hasPreviousState is false all end up as
 * NoExistingPreviousState. Decode failures are also logged.
 */
package com.github.aldano.screenfilter.app.android.persist

import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import session.SessionTimeKeeper
import java.io.ObjectInputStream
import java.io.Serializable

object PreviousNotificationStatePersister:LegacyUserPreferenceAccessor<Context,PreviousNotificationStatePersister.Value>
{
    private const val sharedPrefKey = "com.github.aldano.screenfilter.app.android.persist.PreviousNotificationStatePersister"

    object MigrationVisitor:PersistedModel.Visitor<ModelV1>
    {
        /**
         * Converts the old integer priority to a flag: a priority of -1 gives true, and any other
         * value gives false. For example, priority 0 maps to false.
         */
        override fun visit(m:PreviousNotificationStatePersister.ModelV0):PreviousNotificationStatePersister.ModelV1
        {
            return ModelV1(
                hasPreviousState = m.hasPreviousState,
                shouldHideNotificationWhenServiceIsOff = m.shouldHideNotificationWhenServiceIsOff,
                // -1 is the low notification priority
                isScreenDImmerDimmingScreen = m.notificationPriority == -1,
                notificationMode = m.notificationMode).accept(this) // implicitly calls visit(m:ModelV1)
        }

        override fun visit(m:PreviousNotificationStatePersister.ModelV1):PreviousNotificationStatePersister.ModelV1
        {
            return m
        }
    }

    override fun get(input:Context):Value
    {
        val preferences = input.defaultPreferences()
        // runCatching and mapCatching catch failures from reading the preference, decoding the
        // Base64, reading the object and casting it, and each is logged in onFailure. An absent
        // key yields null rather than a failure, and that null is carried through every step to
        // the Elvis default.
        return kotlin.runCatching()
        {
            preferences.getString(sharedPrefKey,null)
        }.mapCatching()
        {
            it?.let()
                {
                    Base64.decode(it,Base64.DEFAULT)
                        .inputStream()
                        .let(::ObjectInputStream)
                        .readObject() as PersistedModel
                }
        }.map()
        {
            it?.accept(MigrationVisitor)
        }.map()
        {
            it?.toAppModel(input)
        }.onFailure()
        {
            SessionTimeKeeper.logger().e(Throwable("failed to parse persisted model",it))
        }.getOrNull() ?: Value.NoExistingPreviousState()
    }

    /**
     * The other fields are used only when hasPreviousState is true. If fromPersistedValue returns
     * null for the stored mode integer, the mode falls back to the value that
     * NotificationShortcutPersister currently reads for this context.
     */
    private fun ModelV1.toAppModel(context:Context):Value
    {
        if (hasPreviousState)
        {
            return Value.PreviousState(
                shouldHideNotificationWhenServiceIsOff = shouldHideNotificationWhenServiceIsOff,
                isScreenDimmerDimmingScreen = isScreenDImmerDimmingScreen,
                notificationMode = NotificationShortcutPersister.Value.fromPersistedValue(notificationMode)
                    ?: NotificationShortcutPersister.get(context))
        }
        else
        {
            return Value.NoExistingPreviousState()
        }
    }

    sealed class Value:Serializable
    {
        class NoExistingPreviousState:Value()
        {
            /**
             * All instances compare equal and share hash 0, so a fresh instance matches any other
             * instance.
             */
            override fun equals(other:Any?):Boolean
            {
                return other is NoExistingPreviousState
            }

            override fun hashCode():Int
            {
                return 0
            }
        }

        data class PreviousState(
            val shouldHideNotificationWhenServiceIsOff:Boolean,
            val isScreenDimmerDimmingScreen:Boolean,
            val notificationMode:NotificationShortcutPersister.Value
            ):Value()
    }

    // nested class structure needed for backwards compatible persistence format
    interface PersistedModel:Serializable
    {
        fun <R> accept(v:Visitor<R>):R
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
            fun visit(m:ModelV1):R
        }
    }

    /**
     * Older stored shape that holds a raw notification priority instead of the dimming flag.
     */
    data class ModelV0(
        val hasPreviousState:Boolean,
        val shouldHideNotificationWhenServiceIsOff:Boolean,
        val notificationPriority:Int,
        val notificationMode:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }

    /**
     * Current stored shape, and the target of migration.
     */
    data class ModelV1(
        val hasPreviousState:Boolean,
        val shouldHideNotificationWhenServiceIsOff:Boolean,
        val isScreenDImmerDimmingScreen:Boolean,
        val notificationMode:Int):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }
}
