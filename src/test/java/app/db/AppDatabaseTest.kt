package app.db

import app.activeinstance.ScreenFilterPrefKeys.ScreenFilterPrefKey
import app.binding.BootIdGetter
import app.db.entity.ScheduleEntity
import app.db.entity.ScheduleType
import app.db.entity.ShakeDimmerLevel
import app.db.entity.ShakeThresholdPreference
import app.db.entity.ShakeThresholdPreferenceConverter
import app.di2.AppDatabaseModule
import app.di2.CoroutineModule
import app.di2.CrudRepositoryModule
import app.logging.AndroidLoggerFactory
import com.github.aldano.screenfilter.app.android.persist.room.core.AppDatabase
import java.time.LocalTime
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
        first.transactionFactory.transaction {
            first.schedulePrefDao.upsert(this, schedule)
            firstRepositories.screenFilterPrefRepository().writeValue(this, ScreenFilterPrefKey.ScreenFilterAlpha, 73)
        }
        first.database.close()

        val (second, secondRepositories) = openRepositories()
        assertEquals(schedule, second.schedulePrefDao.find(schedule.pk))
        assertEquals(73, secondRepositories.screenFilterPrefRepository().readValue(ScreenFilterPrefKey.ScreenFilterAlpha))
        assertEquals(5, second.database.openHelper.readableDatabase.version)
        second.database.close()
    }

    @Test
    fun aMissingShakeThresholdKeepsItsOwnLabelAndReadsBackAsNoSelection()
    {
        val converter = ShakeThresholdPreferenceConverter()
        val none = ShakeThresholdPreference(null)
        assertEquals("null", converter.encode(none))
        assertEquals(none, converter.decode(converter.encode(none)))
        assertEquals(ShakeThresholdPreference(ShakeDimmerLevel.Hard), converter.decode("Hard"))
    }
}
