/*
 * Builds the app's Room database with write-ahead logging, destructive fallback and the migrations
 * listed by RemoteViewIds, and hands out its DAOs through abstract properties. Callers get an
 * instance from buildDatabase directly, or from openDatabase, which runs the same build on a
 * chosen coroutine context.
 */
package com.github.aldano.screenfilter.app.android.persist.room.core

abstract class AppDatabase: androidx.room.RoomDatabase()
{
    companion object Factory
    {
        // Each call builds a new database object, so callers should keep the one they get rather
        // than calling again.
        fun buildDatabase(application:android.app.Application):AppDatabase
        {
            // The string is the database file name, so changing it points to a new, empty
            // database. Where no migration path covers a version change, the destructive fallback
            // drops and recreates the tables and loses their data.
            return androidx.room.Room.databaseBuilder(application,AppDatabase::class.java,"database-name-wnc993j892")
                .fallbackToDestructiveMigration()
                .setJournalMode(androidx.room.RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                // one migration per entry
                .addMigrations(*(migration.RemoteViewIds.all().map {it.migration()}.toTypedArray()))
                .build()
        }

        // Suspends the caller until the build finishes on the given context, such as a background
        // dispatcher, and returns the instance.
        suspend fun openDatabase(application:android.app.Application,context:kotlin.coroutines.CoroutineContext):AppDatabase
        {
            return kotlinx.coroutines.withContext(context) {buildDatabase(application)}
        }
    }

    /**
     * Each property returns the DAO for one stored entity, implemented by the concrete database
     * subclass.
     */
    abstract val activeInstanceEntityDao:app.db.entity.ActiveInstanceDaoBase
    abstract val activeProcessEntityDao:app.db.entity.RecordDaoBase
    abstract val booleanEntityDao:app.db.entity.EntityDao
    abstract val hasSuccessfullyUsedDimmerBeforeEntityDao:app.db.entity.KeyedDaoBase
    abstract val intEntityDao:app.db.entity.AbstractEntityDao
    abstract val notificationShortcutEntityDao:app.db.entity.NotificationShortcutDao
    abstract val proVersionPurchaseStateEntityDao:app.db.entity.ProVersionPurchaseStateDao
    abstract val shakeActionEntityDao:app.db.entity.EntityKeyDao
    abstract val scheduleEntityDao:app.db.entity.ScheduleDaoBase
    abstract val serviceEnabledEntityDao:app.db.entity.ProcessDaoBase
    abstract val remainingTimeEntityDao:app.db.entity.RemainingTimeDaoBase
}
