package app.di2

import android.app.Application
import app.db.TransactionFactory
import app.db.entity.AbstractEntityDao
import app.db.entity.ActiveInstanceDaoBase
import app.db.entity.EntityDao
import app.db.entity.EntityKeyDao
import app.db.entity.KeyedDaoBase
import app.db.entity.NotificationShortcutDao
import app.db.entity.ProVersionPurchaseStateDao
import app.db.entity.ProcessDaoBase
import app.db.entity.RecordDaoBase
import app.db.entity.RemainingTimeDaoBase
import app.db.entity.ScheduleDaoBase
import com.github.aldano.screenfilter.app.android.persist.room.core.AppDatabase
import kotlin.coroutines.CoroutineContext

/**
 * The app database, one DAO per table, and the factory of its write transactions.
 */
class AppDatabaseModule(val database:AppDatabase)
{
    val transactionFactory:TransactionFactory by lazy {TransactionFactory(database)}

    /** Active instances of the app's components. */
    val sessionDao:ActiveInstanceDaoBase get() = database.activeInstanceEntityDao

    /** Active processes of the app. */
    val processDao:RecordDaoBase get() = database.activeProcessEntityDao

    /** Boolean settings. */
    val foregroundDao:EntityDao get() = database.booleanEntityDao

    /** Whether the dimmer was used successfully before. */
    val keyedDao:KeyedDaoBase get() = database.hasSuccessfullyUsedDimmerBeforeEntityDao

    /** Int settings: alpha, colour, toggle count, migration version. */
    val screenFilterDao:AbstractEntityDao get() = database.intEntityDao

    val notificationDao:NotificationShortcutDao get() = database.notificationShortcutEntityDao

    val purchaseDao:ProVersionPurchaseStateDao get() = database.proVersionPurchaseStateEntityDao

    val remainingTimeDao:RemainingTimeDaoBase get() = database.remainingTimeEntityDao

    val schedulePrefDao:ScheduleDaoBase get() = database.scheduleEntityDao

    val serviceEnabledDao:ProcessDaoBase get() = database.serviceEnabledEntityDao

    /** Shake thresholds. */
    val shakeDimmerDao:EntityKeyDao get() = database.shakeActionEntityDao

    companion object
    {
        /**
         * Opens the database on [context], so the caller can keep the work off the main thread.
         */
        suspend fun open(application:Application,context:CoroutineContext):AppDatabaseModule =
            AppDatabaseModule(AppDatabase.openDatabase(application,context))
    }
}
