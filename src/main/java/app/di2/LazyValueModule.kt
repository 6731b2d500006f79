package app.di2

import app.migration.Migration
import app.migration.PreferenceMigrator

/**
 * Provides the steps that fill the database on the app's first start.
 */
object LazyValueModule
{
    fun getInstance() = this

    fun createMigration():Migration = PreferenceMigrator()
}
