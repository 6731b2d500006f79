package com.github.aldano.screenfilter.app.android.persist.room.core

abstract class AppDatabase: androidx.room.RoomDatabase()
{
    companion object Factory
    {
        fun buildDatabase(application:android.app.Application):AppDatabase
        {
            // Upgrades with no registered migration path drop and recreate all tables, losing
            // stored rows, and do not fail. Write-ahead logging lets reads proceed while a write
            // is in progress.
            return androidx.room.Room.databaseBuilder(application,AppDatabase::class.java,"database-name-wnc993j892")
                .fallbackToDestructiveMigration()
                .setJournalMode(androidx.room.RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                // one migration per entry
                .addMigrations(*(migration.RemoteViewIds.all().map {it.migration()}.toTypedArray()))
                .build()
        }

        // Runs the builder on the given context, so callers can keep this work off the main
        // thread.
        suspend fun openDatabase(application:android.app.Application,context:kotlin.coroutines.CoroutineContext):AppDatabase
        {
            return kotlinx.coroutines.withContext(context) {buildDatabase(application)}
        }
    }

    abstract fun getActiveInstanceDao():app.db.entity.ActiveInstanceDaoBase
    abstract fun getRecordDao():app.db.entity.RecordDaoBase
    abstract fun getEntityDao():app.db.entity.EntityDao
    abstract fun getKeyedDao():app.db.entity.KeyedDaoBase
    abstract fun getAbstractEntityDao():app.db.entity.AbstractEntityDao
    abstract fun getNotificationShortcutDao():app.db.entity.NotificationShortcutDao
    abstract fun getProVersionPurchaseStateDao():app.db.entity.ProVersionPurchaseStateDao
    abstract fun getEntityKeyDao():app.db.entity.EntityKeyDao
    abstract fun getScheduleDao():app.db.entity.ScheduleDaoBase
    abstract fun getProcessDao():app.db.entity.ProcessDaoBase
    abstract fun getKeyedDaoBase2():app.db.entity.KeyedDaoBase2
}
