package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction as e_2
import app.activeinstance.SelvoTec
import app.di2.AppServiceLocator as ServiceLocator

data class SetSingletonDatabaseCommand(
    private val remainingScreenDimmerTime:SelvoTec,
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:ServiceLocator):suspend e_2.()->Unit
    {
        val repo = serviceLocator.getDecoratorRepo()
        // Uses the same decorator repo as SetRemainingTimeDatabaseCommand, but writes a whole
        // SelvoTec.
        return {repo.applySelvoTec(this,remainingScreenDimmerTime)}
    }
}
