/*
 * Checks that screen filter alpha is clamped on read but not on write. The alpha repository wraps
 * the raw integer preference repository from the CRUD module. The test writes through the wrapper
 * and then reads both layers. A value of 120 is stored as 120 but reads back as 95. A value of -5
 * reads back as 0.
 */
package app.activeinstance

import app.activeinstance.ScreenFilterPrefKeys.ScreenFilterPrefKey
import app.binding.BootIdGetter
import app.di2.AppDatabaseModule
import app.di2.CoroutineModule
import app.di2.CrudRepositoryModule
import app.logging.AndroidLoggerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreenFilterAlphaRepoTest
{
    @Test
    fun anAlphaOutsideTheRangeIsStoredAsGivenAndReadBackClamped() = runBlocking {
        val application = RuntimeEnvironment.getApplication()
        val module = AppDatabaseModule.open(application, Dispatchers.IO)
        // The raw integer preference store that the alpha repository wraps; the test reads it
        // directly to see what was actually written.
        val ints = CrudRepositoryModule.FACTORY.make(
            BootIdGetter.create(application), module, CoroutineModule.create(), AndroidLoggerFactory)
            .screenFilterPrefRepository()
        val alpha = ScreenFilterRepoImpl(ScreenFilterRepoModule.withAlphaRepo(application.resources, ints))

        // Writes go through a database transaction, and the wrapper passes the transaction to the
        // store.
        module.transactionFactory.transaction { alpha.writeValue(this, Unit, ScreenFilterAlpha(120)) }
        assertEquals(120, ints.readValue(ScreenFilterPrefKey.ScreenFilterAlpha))
        // The stored 120 is lowered to 95 on the way out, so 95 is the upper bound applied on
        // read.
        assertEquals(ScreenFilterAlpha(95), alpha.readValue(Unit))
        module.transactionFactory.transaction { alpha.writeValue(this, Unit, ScreenFilterAlpha(-5)) }
        // A negative value reads back as the lower bound, 0.
        assertEquals(ScreenFilterAlpha(0), alpha.readValue(Unit))
        module.database.close()
    }
}
