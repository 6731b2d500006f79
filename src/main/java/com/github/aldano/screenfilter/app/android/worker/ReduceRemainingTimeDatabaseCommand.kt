/*
 * Passes a used span of time to the repository decorators' consumeTime inside a transaction. The
 * decorators are fetched first, and the returned lambda performs the write.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction
import app.di2.AppServiceLocator
import java.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class ReduceRemainingTimeDatabaseCommand(
    private val usedTime: Duration,
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator): suspend (Transaction) -> Unit
    {
        val repoDecorators = serviceLocator.getRepoDecorators()
        // The conversion runs each time the lambda executes; for example, 90.5 seconds becomes 90
        // seconds plus 500,000,000 nanoseconds, which sum back to 90.5 seconds.
        return { transaction ->
            repoDecorators.consumeTime(
                transaction,
                usedTime.let {
                    // convert java.time.Duration to kotlin.time.Duration from its seconds and nanoseconds parts
                    it.seconds.toDuration(DurationUnit.SECONDS) +
                        it.nano.toDuration(DurationUnit.NANOSECONDS)
                },
            )
        }
    }
}
