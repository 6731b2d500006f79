/*
 * Copies user settings from the legacy shared-preferences persisters into the typed repositories,
 * guarded by a version marker so the copy runs only while that marker is below 1. migrate reads
 * the marker, writes 1, then calls one helper per repository with the same scope and application.
 * Each helper walks every entry of one key enum and picks a legacy persister or conversion per key
 * with an exhaustive when. It then reads the legacy value through that persister using the
 * application and writes it to the repository under the same key, or deletes the key when the
 * legacy setting is off.
 */
package app.migration

import android.app.Application
import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.NotificationShortcutKeys
import app.activeinstance.RemainingTimeKeys
import app.activeinstance.ScreenFilterPrefKeys
import app.activeinstance.ScreenFilterRepo as TypedScreenFilterRepo
import app.activeinstance.SchedulePrefKeys
import app.activeinstance.ServiceEnabledKeys
import app.activeinstance.ShakeDimmerKeys
import app.db.entity.RemainingTimeEntity
import app.db.entity.RemainingTimeKind
import app.db.entity.ShakeDimmerLevel
import app.di2.CrudRepositoryModule
import app.time.DurationMillis
import com.github.aldano.screenfilter.app.android.persist.HasRatedAppPersister
import com.github.aldano.screenfilter.app.android.persist.HideNotificationWhenOffPersister
import com.github.aldano.screenfilter.app.android.persist.HideShakeHintPersister
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister
import com.github.aldano.screenfilter.app.android.persist.SchedulePersister
import com.github.aldano.screenfilter.app.android.persist.ScreenFilterAlphaPersister
import com.github.aldano.screenfilter.app.android.persist.ScreenFilterColorPersister
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import com.github.aldano.screenfilter.app.android.persist.ServiceToggledCounterPersister
import com.github.aldano.screenfilter.app.android.persist.SetScreenBrightnessToMinimumWhenOnPersister
import com.github.aldano.screenfilter.app.android.persist.ShakeToDimPersister
import com.github.aldano.screenfilter.app.android.persist.ShakeToRestorePersister
import com.github.aldano.screenfilter.app.android.persist.TurnOnDimmerOnLowSystemBrightness
import app.db.Transaction as RepositoryScope

/**
 * The repositories this migration writes to, each seen without its key and value types.
 */
private typealias ScreenFilterRepo = TypedScreenFilterRepo<Any?, Any?>

/**
 * writes preferences that are stored in the legacy app's shared preferences files to the repositories.
 */
class PreferenceMigrator:Migration
{
    // Entry point for this migration. The marker must read back as an Int, since the result is
    // cast with as Int and any other value makes the cast throw before anything is written.
    override suspend fun migrate(
        scope: RepositoryScope,
        application: Application,
        repositoryModule: CrudRepositoryModule,
    )
    {
        // check if persisted data has been migrated from the legacy persistence layer
        val migratePersistedMetadata = repositoryModule.screenFilterPreferenceRepository()
            .readEntry(ScreenFilterPrefKeys.ScreenFilterPrefKey.MigrateFromSharedPreferencesVersion) as Int
        // Example: a marker of 0 runs every copy below and leaves the marker at 1, so a later call
        // reads 1, skips the block and leaves the repositories as they are.
        if (migratePersistedMetadata < 1)
        {
            // The marker goes into the same scope as the copies and is written before them.
            ScreenFilterPrefKeys.ScreenFilterPrefKey.MigrateFromSharedPreferencesVersion.let{
                repositoryModule.screenFilterPreferenceRepository().writeValue(scope, it, 1)
            }

            // perform migration from legacy persistence format into the repos
            migrateBooleanPrefs(scope, application, repositoryModule.booleanPreferenceRepository())
            // Each helper receives only the repository its keys belong to, fetched from the module
            // at the point of the call.
            migrateScreenFilterPrefs(scope, application, repositoryModule.screenFilterPreferenceRepository())
            // The remaining helpers follow the same pattern, one per repository, in this fixed
            // order.
            migrateNotificationShortcut(scope, application, repositoryModule.notificationShortcutRepository())
            migrateRemainingTime(scope, application, repositoryModule.remainingTimeRepository())
            migrateSchedule(scope, application, repositoryModule.scheduleRepository())
            migrateServiceEnabled(scope, application, repositoryModule.serviceEnabledRepository())
            migrateShakeDimmer(scope, application, repositoryModule.shakeDimmerRepository())
        }
    }

    /**
     * reads the legacy boolean preferences that have a legacy persister and writes their values
     * to [repository] under the same key.
     */
    private suspend fun migrateBooleanPrefs(
        scope: RepositoryScope,
        application: Application,
        repository: ScreenFilterRepo,
    )
    {
        // Every legacy boolean key is visited, but only those mapped to a persister are written; a
        // key that maps to null skips the let block and its repository entry is left untouched.
        for (key in LegacyUserPreferenceKeys.LegacyBooleanKey.entries)
        {
            when (key)
            {
                // These keys and NotificationPermissionsGranted have no legacy persister here, so
                // they yield null.
                LegacyUserPreferenceKeys.LegacyBooleanKey.DoNotShowNotificationPermissionNagAgain -> null
                LegacyUserPreferenceKeys.LegacyBooleanKey.DisableAfterDeviceRestart -> null
                // The persister's stored value is read with the application and cast to Boolean
                // before it is written.
                LegacyUserPreferenceKeys.LegacyBooleanKey.HasRatedApp -> HasRatedAppPersister
                LegacyUserPreferenceKeys.LegacyBooleanKey.HideNotificationWhenOff -> HideNotificationWhenOffPersister
                LegacyUserPreferenceKeys.LegacyBooleanKey.HideShakeHint -> HideShakeHintPersister
                LegacyUserPreferenceKeys.LegacyBooleanKey.SetScreenBrightnessToMinimumWhenOn -> SetScreenBrightnessToMinimumWhenOnPersister
                LegacyUserPreferenceKeys.LegacyBooleanKey.TurnOnDimmerOnLowSystemBrightness -> TurnOnDimmerOnLowSystemBrightness
                LegacyUserPreferenceKeys.LegacyBooleanKey.NotificationPermissionsGranted -> null
            }?.let {

                // write the legacy persisted value to the new repository with the same key
                repository.writeValue(scope, key, it.get(application) as Boolean)
            }
        }
    }

    // Copies each screen filter preference as the persister returns it, with no type conversion,
    // because the repository is typed Any? for both keys and values.
    private suspend fun migrateScreenFilterPrefs(
        scope: RepositoryScope,
        application: Application,
        repository: ScreenFilterRepo,
    )
    {
        for (key in ScreenFilterPrefKeys.ScreenFilterPrefKey.values())
        {
            val legacyPersistedField = when (key)
            {
                // Skipping this key keeps the write at the end of the loop from replacing the
                // marker value of 1 with a persister value.
                ScreenFilterPrefKeys.ScreenFilterPrefKey.MigrateFromSharedPreferencesVersion ->
                {
                    // the version marker is written by [migrate]
                    continue
                }
                ScreenFilterPrefKeys.ScreenFilterPrefKey.ServiceToggledCount -> ServiceToggledCounterPersister
                ScreenFilterPrefKeys.ScreenFilterPrefKey.ScreenFilterAlpha -> ScreenFilterAlphaPersister
                ScreenFilterPrefKeys.ScreenFilterPrefKey.ScreenFilterColor -> ScreenFilterColorPersister
            }
            // The value is passed on unchanged, so its runtime type is whatever the matching
            // persister returns.
            repository.writeValue(scope, key, legacyPersistedField.get(application))
        }
    }

    // The key enum is handled by a when with a single Singleton branch, so the legacy shortcut
    // value is written once per entry, unchanged.
    private suspend fun migrateNotificationShortcut(scope: RepositoryScope, application: Application, repository: ScreenFilterRepo)
    {
        for (key in NotificationShortcutKeys.NotificationShortcutKey.values())
        {
            when (key)
            {
                NotificationShortcutKeys.NotificationShortcutKey.Singleton ->
                {
                    repository.writeValue(scope, key, NotificationShortcutPersister.get(application))
                }
            }
        }
    }

    // Converts the legacy remaining-time model into an entity holding a kind and a duration in
    // milliseconds.
    private suspend fun migrateRemainingTime(scope: RepositoryScope, application: Application, repository: ScreenFilterRepo)
    {
        for (key in RemainingTimeKeys.RemainingTimeKey.values())
        {
            when (key)
            {
                RemainingTimeKeys.RemainingTimeKey.Singleton ->
                {
                    val legacyPersistedObject = RemainingTimePersister.get(application)
                    // Example: a Finite model with selvoTec of 90000 is written as (Finite,
                    // DurationMillis(90000)); an Infinite model, which carries no duration, is
                    // written as (Infinite, DurationMillis(Long.MAX_VALUE)).
                    repository.writeValue(
                        scope,
                        key,
                        RemainingTimeEntity.Values(
                            when (legacyPersistedObject)
                            {
                                is RemainingTimePersister.Model.Finite -> RemainingTimeKind.Finite
                                is RemainingTimePersister.Model.Infinite -> RemainingTimeKind.Infinite
                            },
                            DurationMillis(when (legacyPersistedObject)
                            {
                                is RemainingTimePersister.Model.Finite -> legacyPersistedObject.selvoTec
                                is RemainingTimePersister.Model.Infinite -> Long.MAX_VALUE
                            }),
                        ),
                    )
                }
            }
        }
    }

    // Reads one legacy schedule per key and rewraps it in the repository's schedule value types.
    private suspend fun migrateSchedule(scope: RepositoryScope, application: Application, repository: ScreenFilterRepo)
    {
        for (key in SchedulePrefKeys.ScheduleKey.values())
        {
            val legacySchedule = when (key)
            {
                // The Sunrise key takes its value from SchedulePersister.DISABLE and the Sunset
                // key from SchedulePersister.ENABLE; get is then called on whichever persister the
                // key selected.
                SchedulePrefKeys.ScheduleKey.Sunrise -> SchedulePersister.DISABLE
                SchedulePrefKeys.ScheduleKey.Sunset -> SchedulePersister.ENABLE
            }.get(application)
            // Each legacy variant maps to one new variant: None becomes an empty NoneSchedule,
            // SunBased keeps latitude, longitude and the location name, and Time keeps its local
            // time.
            repository.writeValue(
                scope,
                key,
                when (legacySchedule)
                {
                    is SchedulePersister.Value.None -> SchedulePrefKeys.ScheduleValue.NoneSchedule()
                    is SchedulePersister.Value.SunBased -> SchedulePrefKeys.ScheduleValue.SunBasedSchedule(
                        legacySchedule.lat,
                        legacySchedule.lon,
                        legacySchedule.userFriendlyLocationName,
                    )
                    is SchedulePersister.Value.Time -> SchedulePrefKeys.ScheduleValue.SpecificTriggerTime(legacySchedule.localTime)
                },
            )
        }
    }

    // Writes the legacy service-enabled value under the Singleton key, unchanged.
    private suspend fun migrateServiceEnabled(scope: RepositoryScope, application: Application, repository: ScreenFilterRepo)
    {
        for (key in ServiceEnabledKeys.ServiceEnabledKey.values())
        {
            when (key)
            {
                ServiceEnabledKeys.ServiceEnabledKey.Singleton ->
                {
                    repository.writeValue(scope, key, ServiceEnabledPersister.get(application))
                }
            }
        }
    }

    // Migrates both shake settings through the same five-level mapping, writing a level or
    // deleting the key.
    private suspend fun migrateShakeDimmer(scope: RepositoryScope, application: Application, repository: ScreenFilterRepo)
    {
        for (key in ShakeDimmerKeys.ShakeDimmerKey.values())
        {
            when (
                val legacyValue = when (key)
                {
                    ShakeDimmerKeys.ShakeDimmerKey.ShakeToEnableDimmer ->
                    {
                        // Example: a legacy shake-to-dim value of HARD becomes
                        // ShakeDimmerLevel.Hard under ShakeToEnableDimmer, while OFF becomes null
                        // and leads to a delete.
                        when (ShakeToDimPersister.get(application))
                        {
                            ShakeToDimPersister.Value.OFF -> null
                            ShakeToDimPersister.Value.WIMPY -> ShakeDimmerLevel.Wimpy
                            ShakeToDimPersister.Value.SOFT -> ShakeDimmerLevel.Soft
                            ShakeToDimPersister.Value.MEDIUM -> ShakeDimmerLevel.Medium
                            ShakeToDimPersister.Value.HARD -> ShakeDimmerLevel.Hard
                            ShakeToDimPersister.Value.EXTREME -> ShakeDimmerLevel.Extreme
                        }
                    }
                    ShakeDimmerKeys.ShakeDimmerKey.ShakeToDisableDimmer ->
                    {
                        // The restore setting uses its own persister and enum but maps level for
                        // level exactly as the dim setting does.
                        when (ShakeToRestorePersister.get(application))
                        {
                            ShakeToRestorePersister.Value.OFF -> null
                            ShakeToRestorePersister.Value.WIMPY -> ShakeDimmerLevel.Wimpy
                            ShakeToRestorePersister.Value.SOFT -> ShakeDimmerLevel.Soft
                            ShakeToRestorePersister.Value.MEDIUM -> ShakeDimmerLevel.Medium
                            ShakeToRestorePersister.Value.HARD -> ShakeDimmerLevel.Hard
                            ShakeToRestorePersister.Value.EXTREME -> ShakeDimmerLevel.Extreme
                        }
                    }
                }
            )
            {
                // An OFF legacy setting maps to null and the stored value is deleted, so the key
                // reads as its default.
                null -> repository.deleteValue(scope, key)
                else -> repository.writeValue(scope, key, legacyValue)
            }
        }
    }
}
