package app.migration

import android.app.Application
import app.db.Transaction
import app.di2.CrudRepositoryModule

/**
 * A one-time step that brings the database up to date when the app starts, in a transaction.
 */
interface Migration
{
    suspend fun migrate(scope:Transaction,application:Application,repositoryModule:CrudRepositoryModule)
}
