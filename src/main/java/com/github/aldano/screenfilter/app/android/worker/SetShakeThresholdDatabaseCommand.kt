/*
 * Builds a deferred database write that sets the shake threshold level, possibly null, for one
 * shake dimmer key.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction as e_2
import app.activeinstance.ShakeDimmerKeys
import app.db.entity.ShakeDimmerLevel
import app.di2.AppServiceLocator as ServiceLocator

data class SetShakeThresholdDatabaseCommand(
    private val shakeActionPk:ShakeDimmerKeys.ShakeDimmerKey,
    private val selectedShakeThreshold:ShakeDimmerLevel?,
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:ServiceLocator):suspend e_2.()->Unit
    {
        val repo = serviceLocator.getShakeRepo()
        // A null selectedShakeThreshold is passed to the repo unchanged for shakeActionPk.
        return {repo.applyDistinctValue(this,shakeActionPk,selectedShakeThreshold)}
    }
}
