/*
 * Checks how values the older app left in the default shared preferences are read and moved once
 * into the database. store writes a model the way the older app did, so each test sets up
 * preferences first and only then calls a persister's get or the populate command. The tests cover
 * migration of old model versions, the fallback and error report for an unreadable value, and that
 * a second populate run keeps later database changes.
 */
package com.github.aldano.screenfilter.app.android.persist

import android.content.Context
import android.util.Base64
import androidx.preference.PreferenceManager
import app.activeinstance.ShakeDimmerKeys.ShakeDimmerKey
import app.db.entity.ShakeDimmerLevel
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.worker.PopulateIfNeededDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetShakeThresholdDatabaseCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class LegacyPersistersTest
{
    private val context = RuntimeEnvironment.getApplication() as Context

    // Stores a value the way the older app did: Base64 of the Java-serialised model in the default preferences.
    private fun store(key:String,model:Serializable)
    {
        // use closes the ObjectOutputStream before toByteArray, so its buffered bytes are flushed
        // into the array.
        val bytes = ByteArrayOutputStream().also {ObjectOutputStream(it).use {out -> out.writeObject(model)}}.toByteArray()
        // commit writes synchronously, so the value is in place before a persister reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key,Base64.encodeToString(bytes,Base64.DEFAULT)).commit()
    }

    @Test
    fun storedOlderModelsReadBackMigrated()
    {
        // The service-enabled value is kept under the persister's class name.
        store(ServiceEnabledPersister::class.java.name,ServiceEnabledPersister.ModelV0(isEnabled = true))
        store("a77b9bf1-3d7e-4c9d-86c2-c17eb6252f3d",SchedulePersister.ModelV0(3_600_000))

        assertEquals(ServiceEnabledPersister.Value.OnByUser,ServiceEnabledPersister.get(context))
        assertEquals(SchedulePersister.Value.Time(LocalTime.of(1,0)),SchedulePersister.ENABLE.get(context))
        // Nothing is stored for the disable side, so it reads as None.
        assertTrue(SchedulePersister.DISABLE.get(context) is SchedulePersister.Value.None)
    }

    @Test
    fun unreadableValueGivesTheDefaultAndIsReported()
    {
        // A value the persister cannot parse as a model.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("com.github.aldano.screenfilter.app.android.persist.ShakeToRestorePersister","bm90IGEgbW9kZWw=").commit()

        // The unreadable value falls back to MEDIUM.
        assertEquals(ShakeToRestorePersister.Value.MEDIUM,ShakeToRestorePersister.get(context))
        // The parse failure is logged once under this tag with its throwable; single() fails on
        // none or several entries.
        val reported = ShadowLog.getLogsForTag("FirebaseCrashlytics").single().throwable
        assertEquals("failed to parse persisted model",reported.message)
    }

    @Test
    fun theFirstStartMovesTheLegacyValuesIntoTheDatabaseOnce() = runBlocking(Dispatchers.IO) {
        // WIMPY's persisted value in the old model; after populate the database holds
        // ShakeDimmerLevel.Wimpy.
        store("com.github.aldano.screenfilter.app.android.persist.ShakeToRestorePersister",ShakeToRestorePersister.ModelV0(ShakeToRestorePersister.Value.WIMPY.persistedValue))
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ServiceEnabledPersister::class.java.name,"bm90IGEgbW9kZWw=").commit()
        val locator = context.serviceLocator()

        // an unreadable legacy value moves in as the older app's default: the dimmer on
        locator.screenDimmerWorker.doWork(PopulateIfNeededDatabaseCommand())
        assertEquals(ShakeDimmerLevel.Wimpy,locator.shakeThresholdRepository.readValue(ShakeDimmerKey.ShakeToDisableDimmer))
        assertEquals(ServiceEnabledPersister.Value.OnByUser,locator.screenFilterRepo.readValue(Unit))

        // a later start leaves what the user has chosen since
        locator.screenDimmerWorker.doWork(SetShakeThresholdDatabaseCommand(ShakeDimmerKey.ShakeToDisableDimmer,ShakeDimmerLevel.Hard))
        // A second populate must not overwrite the Hard level set since with the legacy Wimpy.
        locator.screenDimmerWorker.doWork(PopulateIfNeededDatabaseCommand())
        assertEquals(ShakeDimmerLevel.Hard,locator.shakeThresholdRepository.readValue(ShakeDimmerKey.ShakeToDisableDimmer))
    }
}
