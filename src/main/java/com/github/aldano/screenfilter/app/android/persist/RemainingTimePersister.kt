/*
 * Reads the remaining time balance for the limited group from a Base64-encoded Java-serialized
 * ModelV0 in the default shared preferences. Any other group skips storage and reports Infinite. A
 * missing key, or a record that fails to decode (the failure is logged), falls back to the
 * starting balance. There is only one stored version, so MigrationVisitor returns its input
 * unchanged. The visitor still keeps the same read-migrate-convert pipeline that the other
 * persisters use.
 */
package com.github.aldano.screenfilter.app.android.persist

import android.content.Context
import android.util.Base64
import app.android.ext.defaultPreferences
import app.config.EmptyGroup
import app.config.convertTime
import session.SessionTimeKeeper
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

object RemainingTimePersister:LegacyUserPreferenceAccessor<Context,RemainingTimePersister.Model>
{
    private val TIME_UNIT = TimeUnit.MILLISECONDS
    /**
     * A getter, so the value is built anew on each access rather than stored.
     */
    val STARTING_TIME_BALANCE_DURATION:Duration
        get() = 1.days
    /**
     * 1.days gives 86,400,000 whole milliseconds, which is passed to convertTime with MILLISECONDS
     * as both units.
     */
    private val STARTING_TIME_BALANCE = TIME_UNIT.convertTime(TIME_UNIT,STARTING_TIME_BALANCE_DURATION.inWholeMilliseconds)
    private const val sharedPrefKey = "com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister"

    object MigrationVisitor:PersistedModel.Visitor<ModelV0>
    {
        override fun visit(m:ModelV0):ModelV0
        {
            return m
        }
    }

    override fun get(input:Context):Model
    {
        // EMPTY is the limited group; any other (unlimited) group never reads preferences and
        // always reports an infinite balance.
        return when (EmptyGroup.getEmpty())
        {
            EmptyGroup.EMPTY ->
            {
                val sharedPreferences = input.defaultPreferences()
                // Only reading, decoding and casting run inside the catching steps. A null string
                // from an absent key passes through each map as null and reaches the
                // starting-balance default.
                kotlin.runCatching { sharedPreferences.getString(sharedPrefKey,null) }
                    .mapCatching()
                    {
                        it?.let()
                            {
                                Base64.decode(it,Base64.DEFAULT)
                                    .inputStream()
                                    .let(::ObjectInputStream)
                                    .readObject() as PersistedModel
                            }
                    }
                    .map()
                    {
                        it?.accept(MigrationVisitor)
                    }
                    .map()
                    {
                        it?.toAppModel()
                    }
                    .onFailure()
                    {
                        SessionTimeKeeper.logger().e(Throwable("failed to parse persisted model",it))
                    }
                    .getOrNull()
                    ?: Model.Finite(STARTING_TIME_BALANCE)
            }
            else ->
            {
                Model.Infinite()
            }
        }
    }

    /**
     * Copies the stored gestureBalance unchanged, even when it is negative. Clamping happens only
     * when selvoTec is read.
     */
    private fun ModelV0.toAppModel():Model.Finite
    {
        return Model.Finite(_selvoTec = gestureBalance)
    }

    sealed class Model
    {
        // Every Infinite equals every other Infinite, has hash 0, and prints as "Infinite".
        class Infinite:Model()
        {
            override fun equals(other:Any?):Boolean
            {
                return other is Infinite
            }

            override fun toString():String
            {
                return Infinite::class.simpleName!!
            }

            override fun hashCode():Int
            {
                return 0
            }
        }

        data class Finite(private val _selvoTec:Long):Model()
        {
            /**
             * Negative raw values read as 0: -500 gives 0, while 1000 stays 1000. Equality still
             * compares the raw field, so Finite(-1) and Finite(-2) are not equal even though both
             * read 0.
             */
            val selvoTec:Long
                get() = _selvoTec.coerceAtLeast(0)
        }
    }

    // nested class structure needed for backwards compatible persistence format
    interface PersistedModel:Serializable
    {
        fun <R> accept(v:Visitor<R>):R
        interface Visitor<R>
        {
            fun visit(m:ModelV0):R
        }
    }

    data class ModelV0(
        val gestureBalance:Long):PersistedModel
    {
        override fun <R> accept(v:PersistedModel.Visitor<R>) = v.visit(this)
    }
}
