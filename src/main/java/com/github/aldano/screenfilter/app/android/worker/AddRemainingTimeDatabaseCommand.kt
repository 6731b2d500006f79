/*
 * A database command that adds a java.time duration to the stored pro-state value inside a
 * transaction.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction
import app.di2.AppServiceLocator
import java.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal data class AddRemainingTimeDatabaseCommand(
    private val deltaDuration:Duration
):DatabaseCommand
{
    companion object
    {
        private const val TAG = "AddRemainingTimeDatabaseCommand"
    }

    // The repository is looked up once, when the operation is built, and the returned block runs
    // later with the caller's transaction as receiver.
    override suspend fun getAtomicOperation(serviceLocator:AppServiceLocator):suspend Transaction.() -> Unit = serviceLocator
        .getRemainingTimeRepository()
        .let {remainingTimeRepository ->
            {
                // The Kotlin duration is rebuilt from whole seconds plus the nano part. For
                // example, 1.5 s becomes 1 s + 500000000 ns.
                remainingTimeRepository.updateProState(this) {former ->
                    former + (deltaDuration.seconds.toDuration(DurationUnit.SECONDS) + deltaDuration.nano.toDuration(DurationUnit.NANOSECONDS))
                }
            }
        }
}
