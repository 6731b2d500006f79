/*
 * Runs a database migration inside a transaction. getAtomicOperation resolves the CRUD repository
 * module, the application and a new migration before any transaction begins. It then returns a
 * lambda that applies that migration with them when the caller runs it in a transaction.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction
import app.di2.AppServiceLocator
import app.di2.LazyValueModule
import app.settings.UnitSetting
import app.settings.UnitSettingDefaults

data class PopulateIfNeededDatabaseCommand(
    val unit: UnitSetting = UnitSettingDefaults.defaultUnit(),
):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator: AppServiceLocator): suspend (Transaction) -> Unit
    {
        val crudRepositoryModule = serviceLocator.getPopulatedDatabaseModule().crudRepositoryModule
        val application = serviceLocator.getApplication()
        // A fresh migration is created on each call of getAtomicOperation, and the returned lambda
        // captures that instance.
        val migration = LazyValueModule.getInstance().createMigration()
        return { transaction ->
            migration.migrate(transaction,application,crudRepositoryModule)
        }
    }
}
