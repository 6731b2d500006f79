/*
 * Builds a database operation that writes one legacy boolean preference. Most keys are written
 * straight through the boolean repository. DisableAfterDeviceRestart also rewrites the current
 * service-enabled value from the general repository inside the same operation.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.di2.AppServiceLocator
import repo.BooleanRepo
import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import repo.readServiceEnabled
import repo.writeServiceEnabled

data class SetBooleanDatabaseCommand(private val booleanPk:LegacyBooleanKey,private val newValue:Boolean):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:AppServiceLocator):AtomicOperation
    {
        val repo = serviceLocator.booleanRepository
        val repo2 = serviceLocator.repository
        return when (booleanPk)
        {
            LegacyBooleanKey.DisableAfterDeviceRestart -> setDisableAfterDeviceRestartBoolean(repo2,repo)
            else -> setRegularBoolean(repo)
        }
    }

    // The preference is written first, then the service-enabled value is read and written back.
    // Both writes use the same receiver, so they belong to one operation.
    private fun setDisableAfterDeviceRestartBoolean(serviceEnabledRepo:BooleanRepo,booleanRepo:BooleanRepo):AtomicOperation = {
        setRegularBoolean(booleanRepo).invoke(this)
        // write the current service-enabled value within the same operation
        val serviceEnabled = serviceEnabledRepo.readServiceEnabled()
        serviceEnabledRepo.writeServiceEnabled(this,serviceEnabled)
    }

    private suspend fun setRegularBoolean(booleanRepo:BooleanRepo):AtomicOperation = {
        booleanRepo.writeBoolean(this,booleanPk,newValue)
    }
}
