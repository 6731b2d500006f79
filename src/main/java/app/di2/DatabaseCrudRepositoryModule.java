/*
 * Forms the innermost layer of the repository chain, turning each DAO of appDatabaseModule into
 * its Keys repository. Overrides narrow the ScreenFilterRepo return type to the concrete Keys
 * classes. The service-enabled repository is the only one with extra inputs: its own DAO, this
 * module's legacy preference repository and the boot id getter.
 */
package app.di2;

import app.activeinstance.LegacyUserPreferenceKeys;
import app.activeinstance.NotificationShortcutKeys;
import app.activeinstance.RemainingTimeKeys;
import app.activeinstance.ScreenFilterPrefKeys;
import app.activeinstance.SchedulePrefKeys;
import app.activeinstance.ServiceEnabledKeys;
import app.activeinstance.ShakeDimmerKeys;

import app.binding.BootIdGetter;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * Builds each repository once on top of the app database's DAOs.
 */
public final class DatabaseCrudRepositoryModule implements CrudRepositoryModule {

    public final BootIdGetter bootIdGetter;
    public final AppDatabaseModule appDatabaseModule;

    public DatabaseCrudRepositoryModule(
            @NotNull BootIdGetter bootIdGetter,
            @NotNull AppDatabaseModule appDatabaseModule
    ) {
        // Field initializers run before these assignments; the lazy lambdas read appDatabaseModule
        // only when invoked, so none may be evaluated during construction.
        this.bootIdGetter = bootIdGetter;
        this.appDatabaseModule = appDatabaseModule;
    }

    @Override
    public @NotNull LegacyUserPreferenceKeys legacyUserPreferenceRepository() {
        return lazyLegacyUserPreference.getValue();
    }

    @Override
    public @NotNull ScreenFilterPrefKeys screenFilterPrefRepository() {
        return lazyScreenFilterPref.getValue();
    }

    @Override
    public @NotNull NotificationShortcutKeys notificationShortcutRepository() {
        return lazyNotificationShortcut.getValue();
    }

    @Override
    public @NotNull RemainingTimeKeys remainingTimeRepository() {
        return lazyRemainingTime.getValue();
    }

    @Override
    public @NotNull SchedulePrefKeys schedulePrefRepository() {
        return lazySchedulePref.getValue();
    }

    /**
     * Backed by lazyPersister, not by a field of matching name.
     */
    @Override
    public @NotNull ServiceEnabledKeys serviceEnabledRepository() {
        return lazyPersister.getValue();
    }

    @Override
    public @NotNull ShakeDimmerKeys shakeDimmerRepository() {
        return lazyTimeStore.getValue();
    }

    public final Lazy<LegacyUserPreferenceKeys> lazyLegacyUserPreference = LazyKt.lazy(() -> new LegacyUserPreferenceKeys((
            DatabaseCrudRepositoryModule.this
    ).appDatabaseModule.getForegroundDao()));

    public final Lazy<ScreenFilterPrefKeys> lazyScreenFilterPref = LazyKt.lazy(() -> new ScreenFilterPrefKeys((
            DatabaseCrudRepositoryModule.this
    ).appDatabaseModule.getScreenFilterDao()));

    public final Lazy<NotificationShortcutKeys> lazyNotificationShortcut = LazyKt.lazy(() -> new NotificationShortcutKeys((
            DatabaseCrudRepositoryModule.this
    ).appDatabaseModule.getNotificationDao()));

    public final Lazy<RemainingTimeKeys> lazyRemainingTime = LazyKt.lazy(() -> new RemainingTimeKeys((
            DatabaseCrudRepositoryModule.this
    ).appDatabaseModule.getRemainingTimeDao()));

    public final Lazy<SchedulePrefKeys> lazySchedulePref = LazyKt.lazy(() -> new SchedulePrefKeys((
            DatabaseCrudRepositoryModule.this
    ).appDatabaseModule.getSchedulePrefDao()));

    /**
     * Calls this module's own legacyUserPreferenceRepository, so it shares the plain
     * LegacyUserPreferenceKeys instance without the logging, retry or caching layers, and first
     * builds lazyLegacyUserPreference if that has not run yet.
     */
    public final Lazy<ServiceEnabledKeys> lazyPersister = LazyKt.lazy(() -> new ServiceEnabledKeys(
            DatabaseCrudRepositoryModule.this.appDatabaseModule.getServiceEnabledDao(),
            DatabaseCrudRepositoryModule.this.legacyUserPreferenceRepository(),
            DatabaseCrudRepositoryModule.this.bootIdGetter
    ));

    /**
     * Backs shakeDimmerRepository despite the field name.
     */
    public final Lazy<ShakeDimmerKeys> lazyTimeStore = LazyKt.lazy(() -> new ShakeDimmerKeys((
            DatabaseCrudRepositoryModule.this
    ).appDatabaseModule.getShakeDimmerDao()));
}
