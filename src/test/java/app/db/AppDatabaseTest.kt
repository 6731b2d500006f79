package app.db

import app.db.entity.ScheduleEntity
import app.db.entity.ScheduleType
import app.db.entity.ShakeDimmerLevel
import app.db.entity.ShakeThresholdPreference
import app.db.entity.ShakeThresholdPreferenceConverter
import com.github.aldano.screenfilter.app.android.persist.room.core.AppDatabase
import java.time.LocalTime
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

    @Test
    fun aScheduleWrittenInATransactionIsReadBackAfterReopening() = runBlocking {
        val entity = ScheduleEntity(
            ScheduleEntity.Pk("turnOn"),
            ScheduleEntity.Values(ScheduleType.SunBased, LocalTime.of(21, 30), 52.5, null, "Berlin"))
        val first = AppDatabase.buildDatabase(application)
        TransactionFactory(first).transaction { first.scheduleEntityDao.upsert(this, entity) }
        first.close()

        val second = AppDatabase.buildDatabase(application)
        assertEquals(entity, second.scheduleEntityDao.find(entity.pk))
        assertEquals(5, second.openHelper.readableDatabase.version)
        second.close()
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
