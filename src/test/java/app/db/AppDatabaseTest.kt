/*
 * Checks the database layer on the Robolectric runtime. Rows written through one opened module and
 * its repositories must come back after the database is closed and reopened. Purchase-state rows
 * are read against a fixed clock, so the result depends only on when each row was last updated.
 * The shake-threshold converter must keep an unset value distinct from a chosen one. Each database
 * test gets its module and repositories from openRepositories and closes the database itself
 * before it ends.
 */
package app.db

import app.activeinstance.ProVersionPurchaseStateRepoImpl
import app.activeinstance.PurchaseStateDao.Interpretation
import app.activeinstance.ScreenFilterPrefKeys.ScreenFilterPrefKey
import app.binding.Clock
import app.binding.BootIdGetter
import app.db.entity.ProVersionPurchaseStateEntity
import app.db.entity.PurchaseState
import app.db.entity.ScheduleEntity
import app.db.entity.ScheduleType
import app.db.entity.ShakeDimmerLevel
import app.db.entity.ShakeThresholdPreference
import app.db.entity.ShakeThresholdPreferenceConverter
import app.di2.AppDatabaseModule
import app.di2.CoroutineModule
import app.di2.CrudRepositoryModule
import app.logging.AndroidLoggerFactory
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest
{
    private val application = RuntimeEnvironment.getApplication()

    // Opens the database on the IO dispatcher and builds the CRUD repositories on that same
    // module, so a repository write can join a transaction begun by the module. Each call opens a
    // new connection, which the caller must close.
    private suspend fun openRepositories(): Pair<AppDatabaseModule, CrudRepositoryModule>
    {
        val databaseModule = AppDatabaseModule.open(application, Dispatchers.IO)
        val repositories = CrudRepositoryModule.FACTORY.make(
            BootIdGetter.create(application), databaseModule, CoroutineModule.create(), AndroidLoggerFactory)
        return databaseModule to repositories
    }

    @Test
    fun valuesWrittenInATransactionAreReadBackAfterTheDatabaseIsReopened() = runBlocking {
        val schedule = ScheduleEntity(
            ScheduleEntity.Pk("turnOn"),
            ScheduleEntity.Values(ScheduleType.SunBased, LocalTime.of(21, 30), 52.5, null, "Berlin"))
        val (first, firstRepositories) = openRepositories()
        // Both writes take the same transaction receiver, so they are committed together before
        // the close below.
        first.transactionFactory.transaction {
            first.schedulePrefDao.upsert(this, schedule)
            firstRepositories.screenFilterPrefRepository().writeValue(this, ScreenFilterPrefKey.ScreenFilterAlpha, 73)
        }
        // Closing first makes the reads below go through a new connection, not the one that did
        // the writes.
        first.database.close()

        val (second, secondRepositories) = openRepositories()
        assertEquals(schedule, second.schedulePrefDao.find(schedule.pk))
        assertEquals(73, secondRepositories.screenFilterPrefRepository().readValue(ScreenFilterPrefKey.ScreenFilterAlpha))
        // The reopened database must report schema version 5.
        assertEquals(5, second.database.openHelper.readableDatabase.version)
        second.database.close()
    }

    @Test
    fun purchaseStatesAreInterpretedInTheOrderTheyWereLastUpdated() = runBlocking {
        val now = Instant.parse("2026-03-10T12:00:00Z")
        // A fixed clock makes each row's update time an exact number of hours before now, so the
        // result does not depend on when the test runs.
        val clock = object : Clock {
            override fun getInstant() = now
            override fun getZonedTime(): ZonedDateTime = now.atZone(ZoneOffset.UTC)
        }
        val (module, _) = openRepositories()
        val repo = ProVersionPurchaseStateRepoImpl(module.purchaseDao, clock, AndroidLoggerFactory)
        // Each call writes one row whose key is the state itself, stamped hoursAgo × 3600 seconds
        // before now.
        suspend fun store(state: PurchaseState, hoursAgo: Long) = module.transactionFactory.transaction {
            repo.updateState(this, ProVersionPurchaseStateEntity.Pk(state),
                ProVersionPurchaseStateEntity.Values(now.minusSeconds(hoursAgo * 3600)))
        }

        // Only a Purchased row exists, dated 72 hours back; the repo reads it as a pre-install
        // purchase that has expired.
        store(PurchaseState.Purchased, hoursAgo = 72)
        assertEquals(Interpretation.BoughtBeforeAppInstalledButExpired, repo.getPurchaseState())
        // The same single state rewritten at 10 hours back reads as a still-valid pre-install
        // purchase, so its age against the clock decides between the two.
        store(PurchaseState.Purchased, hoursAgo = 10)
        assertEquals(Interpretation.BoughtBeforeAppInstalled, repo.getPurchaseState())
        // A NotPurchased row (1 hour back) newer than the Purchased row (10 hours back) is read as
        // bought after install.
        store(PurchaseState.NotPurchased, hoursAgo = 1)
        assertEquals(Interpretation.BoughtAfterAppInstalled, repo.getPurchaseState())
        // NotPurchased moved to 20 hours back, now older than Purchased at 10, gives NotBoughtYet,
        // so the order of the two rows alone changes the result.
        store(PurchaseState.NotPurchased, hoursAgo = 20)
        assertEquals(Interpretation.NotBoughtYet, repo.getPurchaseState())
        module.database.close()
    }

    @Test
    fun aMissingShakeThresholdKeepsItsOwnLabelAndReadsBackAsNoSelection()
    {
        val converter = ShakeThresholdPreferenceConverter()
        val none = ShakeThresholdPreference(null)
        // An absent level encodes as the literal text null rather than an empty value, and decodes
        // back to an equal empty preference.
        assertEquals("null", converter.encode(none))
        assertEquals(none, converter.decode(converter.encode(none)))
        // A level decodes from its enum name.
        assertEquals(ShakeThresholdPreference(ShakeDimmerLevel.Hard), converter.decode("Hard"))
    }
}
