/*
 * Builds a deferred database write that replaces the remaining time kept by the decorator repo
 * with a given java.time.Duration.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction as e_2
import app.di2.AppServiceLocator as ServiceLocator
import java.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class SetRemainingTimeDatabaseCommand(
    private val duration:Duration,
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:ServiceLocator):suspend e_2.()->Unit
    {
        val repo = serviceLocator.getDecoratorRepo()
        // Whole seconds and the nano part are summed into a Kotlin Duration, e.g. 1500 ms gives 1
        // s + 500000000 ns = 1.5 s.
        return {
            // the stored remaining time is replaced; its old value is ignored
            repo.updateProState(this) {_->
                duration.seconds.toDuration(DurationUnit.SECONDS)+duration.nano.toDuration(DurationUnit.NANOSECONDS)
            }
        }
    }
}
