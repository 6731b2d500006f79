/*
 * Forms the outermost layer of the chain built by CrudRepositoryModule.FACTORY, so a repository
 * request reaches the retry, logging and database layers below only on its first call. For
 * example, two calls to screenFilterPrefRepository() reach the delegate once and both return the
 * same object, whereas the logging layer alone would return a new wrapper each time. kotlin lazy's
 * default mode is synchronized, so concurrent first calls also ask the delegate once; if the
 * delegate throws, no value is stored and the next call asks again.
 */
package app.di2;

import app.activeinstance.ScreenFilterRepo;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the delegate for each repository once and reuses the result.
 */
public final class CachingCrudRepositoryModule implements CrudRepositoryModule {

    public final CrudRepositoryModule delegate;

    /**
     * Nothing is requested from delegate here; each lazy asks it on the first call of its method.
     */
    public CachingCrudRepositoryModule(@NotNull CrudRepositoryModule delegate) {
        this.delegate = delegate;
    }

    @Override
    public @NotNull ScreenFilterRepo remainingTimeRepository() {
        return lazyRemainingTime.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo shakeDimmerRepository() {
        return lazyShakeDimmer.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo schedulePrefRepository() {
        return lazySchedulePref.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo notificationShortcutRepository() {
        return lazyNotificationShortcut.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo legacyUserPreferenceRepository() {
        return lazyLegacyUserPreference.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo serviceEnabledRepository() {
        return lazyServiceEnabled.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo screenFilterPrefRepository() {
        return lazyScreenFilterPref.getValue();
    }

    /**
     * Each lazy forwards to the delegate method of the same name; a new repository method needs
     * its own override and lazy field here, since forwarding directly would bypass the cache.
     */
    public final Lazy<ScreenFilterRepo> lazyLegacyUserPreference = LazyKt.lazy(() -> (
            CachingCrudRepositoryModule.this
    ).delegate.legacyUserPreferenceRepository());

    public final Lazy<ScreenFilterRepo> lazyScreenFilterPref = LazyKt.lazy(() -> (
            CachingCrudRepositoryModule.this
    ).delegate.screenFilterPrefRepository());

    public final Lazy<ScreenFilterRepo> lazyNotificationShortcut = LazyKt.lazy(() -> (
            CachingCrudRepositoryModule.this
    ).delegate.notificationShortcutRepository());

    public final Lazy<ScreenFilterRepo> lazyRemainingTime = LazyKt.lazy(() -> (
            CachingCrudRepositoryModule.this
    ).delegate.remainingTimeRepository());

    public final Lazy<ScreenFilterRepo> lazySchedulePref = LazyKt.lazy(() -> (
            CachingCrudRepositoryModule.this
    ).delegate.schedulePrefRepository());

    public final Lazy<ScreenFilterRepo> lazyServiceEnabled = LazyKt.lazy(() -> (
            CachingCrudRepositoryModule.this
    ).delegate.serviceEnabledRepository());

    public final Lazy<ScreenFilterRepo> lazyShakeDimmer = LazyKt.lazy(() -> (
            CachingCrudRepositoryModule.this
    ).delegate.shakeDimmerRepository());
}
